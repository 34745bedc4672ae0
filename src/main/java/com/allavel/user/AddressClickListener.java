/*
 * Click handler on the user-profile screen that opens AddressActivity, using the screen's own
 * activity field as the intent's source context.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

class AddressClickListener implements android.view.View.OnClickListener {

    final com.allavel.user.ModifyUserActivity activity;

	AddressClickListener(com.allavel.user.ModifyUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.activity, AddressActivity.class);
        activity.startActivity(intent);
	}

}
