/*
 * Click handler on the profile screen that opens EditUserActivity set up to edit the signature.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

class SignatureClickListener implements android.view.View.OnClickListener {
	
    final com.allavel.user.ModifyUserActivity activity;
	final UserService api;

	SignatureClickListener(com.allavel.user.ModifyUserActivity activity,
			com.allavel.user.UserService api) {
		super();
		this.activity = activity;
		this.api = api;
	}

	@Override
	public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.activity, EditUserActivity.class);
        // "type" selects the signature field; "content" fills the editor with the current
        // signature.
        intent.putExtra("type", "signature");
        intent.putExtra("content", api.getSignature());
        activity.startActivity(intent);
	}

}
