/*
 * Opens WeiboWebViewActivity with share type 4, the type AuthorizeHelper marks as Renren, and the
 * action "AutoCreateBind". It then finishes the login activity.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

class RenrenBindListener implements View.OnClickListener {
	final UserLoginActivity activity;
	RenrenBindListener(UserLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("shareType", 4);
		intent.setClass(activity.activity, WeiboWebViewActivity.class);
		intent.putExtra("action", "AutoCreateBind");
		activity.startActivity(intent);
		activity.activity.finish();
	}
}
