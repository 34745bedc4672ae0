/*
 * Opens the QQLogin screen for share type 2 with isBind false, then finishes the login activity so
 * that it is removed from the back stack.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

import com.allavel.shareclass.qq.QQLogin;

class QQLoginClickListener implements View.OnClickListener {
	final NewUserLoginActivity activity;

	QQLoginClickListener(NewUserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent shareIntent = new Intent();
		shareIntent.putExtra("shareType", 2);
		shareIntent.setClass(activity.self, QQLogin.class);
		shareIntent.putExtra("isBind", false);
		activity.startActivity(shareIntent);

		activity.self.finish();
	}
}
