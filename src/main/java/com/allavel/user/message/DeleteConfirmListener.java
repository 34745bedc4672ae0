/*
 * Dialog choice handler for deletion: item 0 runs the activity's multi-message delete, and item 1
 * deletes the long-pressed message.
 */
package com.allavel.user.message;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final UserMessageDetailActivity activity;
	
	DeleteConfirmListener(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	if (which == 0) {
    		activity.deleteMessages();
    	}else if(which ==1){
    		// Item 1 does nothing when no message is selected.
    		if(activity.selectedMessage!=null){
    			activity.deleteSelectedMessage();
    		}
    	}
	}
}
