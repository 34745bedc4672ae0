/*
 * Click handler that shows the KaixinLoginHelper login dialog, built on the login activity and
 * given its callbackActivity field.
 */
package com.allavel.user;

import android.view.View;

import com.allavel.shareclass.kaixinlogin.KaixinLoginHelper;

class SharePlatformLoginClickListener implements View.OnClickListener {
	final NewUserLoginActivity activity;

	SharePlatformLoginClickListener(NewUserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		new KaixinLoginHelper(activity).showLoginDialog(activity.callbackActivity);
	}
}
