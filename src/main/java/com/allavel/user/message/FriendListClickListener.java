package com.allavel.user.message;

import android.view.View;

/**
 * One handler for the activity; every click, from any view it is set on, calls loadMore.
 */
class FriendListClickListener implements View.OnClickListener{
	
	final UserFriendListActivity activity;
	
	FriendListClickListener(UserFriendListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.loadMore();
	}
}
