/*
 * Sends the like and dislike buttons to MovieAssetActivity.vote, passing "1" for like and "2" for
 * dislike, each with the flag false.
 */
package com.allavel.ustvapp;

import android.view.View;

class ActionButtonListener implements View.OnClickListener {
	final MovieAssetActivity activity;
	
	ActionButtonListener(MovieAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
            // Clicks from any other view id are ignored.
            switch (view.getId()) {
            case R.id.btnlike:
            	activity.vote("1", false);
            	break;
            case R.id.btnnolike:
            	activity.vote("2", false);
            	break;   	
            }
        }
}
