/*
 * Click listener that sends the like button to vote "1" and the dislike button to vote "2", each
 * with false; other view ids do nothing.
 */
package com.allavel.ustvapp;

import android.view.View;

class LikeClickListener implements View.OnClickListener {
	
	final GatherViewPagerActivity activity;
	
	LikeClickListener(GatherViewPagerActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnlike:
            	activity.submitVote("1", false);
            	break;
            case R.id.btnnolike:
            	activity.submitVote("2", false);
            	break;
        }
    }
}
