/*
 * Builds a com.weibo.sdk.android.c.a_2 from the activity and its weiboSso field, keeps it in
 * weiboAuth, and calls its a method with a new AuthListener.
 */
package com.allavel.user;

import android.view.View;

class WeiboLoginClickListener implements View.OnClickListener {
	final NewUserLoginActivity activity;

	WeiboLoginClickListener(NewUserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.weiboAuth = new com.weibo.sdk.android.c.a_2(activity.self, activity.weiboSso);
		activity.weiboAuth.a(activity.new AuthListener());
	}
}
