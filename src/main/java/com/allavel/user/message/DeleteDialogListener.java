/*
 * Dialog choice handler that deletes only when the first item is chosen and a message is currently
 * selected; any other choice is ignored.
 */
package com.allavel.user.message;

import android.content.DialogInterface;

class DeleteDialogListener implements DialogInterface.OnClickListener {
	private final UserMessageDetailActivity activity;
	
	DeleteDialogListener(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	if (which == 0) {
    		if(activity.selectedMessage != null)
    			activity.deleteMessages();
    		
    	}
	}
}
