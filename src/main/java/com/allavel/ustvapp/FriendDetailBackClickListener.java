/*
 * Back control of FriendDetailActivity. A click finishes the activity and returns to the previous
 * screen.
 */
package com.allavel.ustvapp;

import android.view.View;

class FriendDetailBackClickListener implements View.OnClickListener {
	
	private final FriendDetailActivity activity;

	FriendDetailBackClickListener(FriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		
	}

}
