/*
 * Opens the RenrenLogin screen with the action AutoCreateBind, then finishes the login activity.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

import com.allavel.shareclass.renren.RenrenLogin;

class RenrenLoginClickListener implements View.OnClickListener {
	final NewUserLoginActivity activity;

	RenrenLoginClickListener(NewUserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent shareIntent = new Intent();
		// Share type 4 is the number that ShareServiceFactory maps to RenrenService.
		shareIntent.putExtra("shareType", 4);
		shareIntent.setClass(activity.self, RenrenLogin.class);
		shareIntent.putExtra("action", "AutoCreateBind");
		activity.startActivity(shareIntent);
		activity.self.finish();
	}
}
