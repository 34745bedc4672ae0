/*
 * Switches to the downloading tab. It clears the selection, swaps the tab backgrounds, sets the
 * static mode to 2 and resets edit mode. It then queues message 0, so the handler reloads the list
 * from the service.
 */
package com.allavel.ustvapp;

import android.os.Message;
import android.view.View;

class DownloadingTabClickListener implements View.OnClickListener {
	NewDownServiceActivity activity;

	public DownloadingTabClickListener(NewDownServiceActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The selection belongs to the previous tab, so it is dropped before the list changes.
		activity.selectedTasks.clear();
		activity.downloadingButton.setBackgroundResource(R.drawable.newdownloading_sel);
        activity.finishedButton.setBackgroundResource(R.drawable.newdownfinished_nor);
        // 2: downloading tab
        NewDownServiceActivity.mode = 2;
		NewDownServiceActivity.TaskAdapter listAdapter = (NewDownServiceActivity.TaskAdapter)activity.getListAdapter();
    	listAdapter.clear();
    	activity.columnLayout.setVisibility(View.GONE);
		activity.editButton.setText(activity.getString(R.string.newdown_edit_lable));
		activity.editButton.setEnabled(true);
		activity.viewMode = "list";
		// The list is rebuilt asynchronously on the handler; the adapter cleared above stays empty
		// until then.
		Message msg = Message.obtain(activity.handler);
		// 0: show the downloading list
		msg.what = 0;
		msg.sendToTarget();
	}

}
