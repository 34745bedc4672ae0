/*
 * Chooses how Weibo binding starts. When the package name, trimmed and lowercased, contains
 * "weibo.shortgaoxiao", it opens WeiboWebViewActivity with share type 1 and "AutoCreateBind" and
 * finishes the login activity. Otherwise it sets loginType to 1 and shows dialog 1.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

class WeiboBindListener implements View.OnClickListener {
	final UserLoginActivity activity;
	WeiboBindListener(UserLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.activity.getPackageName().trim().toLowerCase().contains("weibo.shortgaoxiao")) {
			Intent intent = new Intent();
			intent.putExtra("shareType", 1);
			intent.setClass(activity.activity, WeiboWebViewActivity.class);
			intent.putExtra("action", "AutoCreateBind");
			activity.startActivity(intent);
			activity.activity.finish();
		} else {
			activity.loginType = 1;
			activity.showDialog(activity.loginType);
		}
	}
}
