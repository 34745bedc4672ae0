/*
 * Switches to the finished tab. It clears the selection, swaps the tab backgrounds, sets the
 * static mode to 1 and resets edit mode. It then either connects to the service or, if a
 * connection object already exists, queues message 2 to rebuild the finished list.
 */
package com.allavel.ustvapp;

import android.os.Message;
import android.view.View;

class FinishedTabClickListener implements View.OnClickListener {
	NewDownServiceActivity activity;

	public FinishedTabClickListener(NewDownServiceActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.selectedTasks.clear();
		activity.downloadingButton.setBackgroundResource(R.drawable.newdownloading_nor);
        activity.finishedButton.setBackgroundResource(R.drawable.newdownfinished_sel);
        // 1: finished tab
        NewDownServiceActivity.mode = 1;
		NewDownServiceActivity.TaskAdapter listAdapter = (NewDownServiceActivity.TaskAdapter)activity.getListAdapter();
    	listAdapter.clear();
    	activity.columnLayout.setVisibility(View.GONE);
		activity.editButton.setText(activity.getString(R.string.newdown_edit_lable));
		activity.editButton.setEnabled(true);
		activity.viewMode = "list";
		
		// A null serviceConnection means binding has not been set up yet, so the activity connects
		// instead of asking the handler to read from a service that may not be bound.
		if (activity.serviceConnection == null) {
		    activity.connectService();
		}else{
		    Message msg = Message.obtain(activity.handler);
		    // 2: show the finished list
		    msg.what = 2;
		    msg.sendToTarget();
		}
	}
	

}
