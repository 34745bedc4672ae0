/*
 * Tracks the swipe direction on the asset list for AssetListActivity. ACTION_DOWN stores the start
 * Y, and later MOVE and UP events set movedDown by comparing the current Y with it.
 */
package com.allavel.ustvapp;

import android.view.MotionEvent;
import android.view.View;

class AssetListTouchListener implements View.OnTouchListener {
	final AssetListActivity activity;
	
	AssetListTouchListener(AssetListActivity assetListActivity) {
		this.activity = assetListActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) { 
		case MotionEvent.ACTION_DOWN:
			activity.touchStartY = event.getY();
			break;
		case MotionEvent.ACTION_UP:  
			// Example: down at 200 and up at 260 gives +60, so movedDown is true. No movement
			// gives 0, which counts as up.
			if((event.getY()-activity.touchStartY)>0) {
				//向下滑动	
				activity.movedDown = true;
			} else {
				//向上滑动
				activity.movedDown = false;
			}
			
			activity.scrollTimer.setDelay(3000);
			activity.scrollTimer.setDuration(800);
			
			break;  
		case MotionEvent.ACTION_MOVE:
			if((event.getY()-activity.touchStartY)>0) {
				//向下滑动	
				activity.movedDown = true;
			} else {
				//向上滑动
				activity.movedDown = false;
			}
			
			// Any drag disables the load-more view.
			if(activity.loadMoreView.isEnabled()) {
				activity.loadMoreView.setEnabled(false);
			}
			break;
		default:
			break;
		}
		
		// Returning false leaves the event unconsumed, so the list still scrolls as usual.
		return false;
	}

}
