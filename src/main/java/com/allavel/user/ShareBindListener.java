/*
 * Opens WeiboWebViewActivity with share type 2 and the action "AutoCreateBind", then finishes the
 * login activity so Back does not return to it.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

class ShareBindListener implements View.OnClickListener {
	final UserLoginActivity activity;
	ShareBindListener(UserLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("shareType", 2);
		intent.setClass(activity.activity, WeiboWebViewActivity.class);
		intent.putExtra("action", "AutoCreateBind");
		activity.startActivity(intent);
		activity.activity.finish();
	}
}
