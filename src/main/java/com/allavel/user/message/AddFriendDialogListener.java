/*
 * Handles a pick in the add-friend dialog: item 0 runs AddFriendTask through a TaskRunner that
 * shows a progress message, and routes the outcome to the success or error handler, which reach
 * the activity and item through this listener.
 */
package com.allavel.user.message;

import android.content.DialogInterface;

import com.allavel.common.task.TaskRunner;

class AddFriendDialogListener implements DialogInterface.OnClickListener{
	
	final UserMessageListActivity activity;
	final UserMessageListActivity.UserMessageItem item;
	AddFriendDialogListener(UserMessageListActivity activity, UserMessageListActivity.UserMessageItem item) {
		this.activity = activity;			
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		  // Only index 0 of the dialog's item array acts; any other index does nothing.
		  switch (whichButton) {
			  case 0: // 关注
				  TaskRunner tr = new TaskRunner(activity.activity);
				  tr.setMessage("好友添加中,请稍等...");
				  tr.setWorker(new AddFriendTask(this));
				  tr.setSuccessListener(new AddFriendSuccessHandler(this));
				  tr.setErrorListener(new AddFriendErrorHandler(this));
				  tr.execute();
			  break;
		  }
	}
}
