/*
 * Handles taps on a friend's follow button, with the button's current text choosing the action.
 * When it shows the add-friend label, a logged-in user starts a background follow task with a
 * progress message, and a user with no name gets a dialog offering login. Any other label opens
 * the message detail screen for userName. Fields are package-visible so the dialog listeners and
 * the task classes given this object can read them.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.allavel.AppResources;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.UserService;
import com.allavel.user.message.UserMessageDetailActivity;

class FriendFollowClickListener implements View.OnClickListener {

	final FriendDetailActivity activity;
	
	final Button followButton;
	
	final String userName;
	
	FriendFollowClickListener(FriendDetailActivity activity, Button followButton, String userName) {
		this.activity = activity;
		this.followButton = followButton;
		this.userName = userName;
	}

	@Override
	public void onClick(View v) {
		
		// The branch is selected by the label text set elsewhere, so changing that string resource
		// changes the behavior.
		if (activity.getString(AppResources.StringResources.add_friend).equals(followButton.getText())) {
			
			final String username = UserService.getInstance().getUsername();
			
			// A null or blank username counts as not logged in.
			if (username == null || username.trim().length() == 0) {
				
				new AlertDialog.Builder(activity.activity).setTitle(activity.getString(AppResources.StringResources.not_login_str))
					.setPositiveButton(AppResources.StringResources.install_ok, new FriendFollowLoginOkClickListener(this))
					.setNegativeButton(AppResources.StringResources.install_cancel, new FriendFollowCancelClickListener(this))
					.create().show();
			} else {
				// The follow runs as a task with a progress message. MessageFetchTask does the work,
				// and SendMessageSuccessHandler or SendMessageErrorHandler handles the outcome.
				TaskRunner taskRunner = new TaskRunner(activity.activity);
				taskRunner.setMessage("关注中,请稍等...");
				taskRunner.setWorker(new MessageFetchTask(this));
				taskRunner.setSuccessListener(new SendMessageSuccessHandler(this));
				taskRunner.setErrorListener(new SendMessageErrorHandler(this));
				taskRunner.execute();
			}
			
		} else {
			// Any label other than add-friend means the tap opens the message screen with this
			// friend, passing type "0".
			Intent searchIntent = new Intent(); 
        	searchIntent.setClass(activity.activity,UserMessageDetailActivity.class); 
        	searchIntent.putExtra("type", "0"); 
        	searchIntent.putExtra("fromUser", userName); 
        	activity.startActivity(searchIntent);
		}

	}
}
