/*
 * Starts a QQzoneLogin login from the activity's self reference, and the login activity stays open
 * while it runs.
 */
package com.allavel.user;

import android.view.View;

import com.allavel.shareclass.qq.QQzoneLogin;

class QQZoneLoginClickListener implements View.OnClickListener {
	final NewUserLoginActivity activity;

	QQZoneLoginClickListener(NewUserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		QQzoneLogin qql = new QQzoneLogin(activity.self);
		qql.login();
	}
}
