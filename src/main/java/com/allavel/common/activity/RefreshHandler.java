/*
 * Handler that answers any message by reloading the activity's current page, calling onPageChanged
 * with the activity's currentPage value.
 */
package com.allavel.common.activity;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	
	final CommonSeekBarListActivity activity;
	RefreshHandler(CommonSeekBarListActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void handleMessage(Message msg) {
		activity.onPageChanged(activity.currentPage);					    						
	}
}
