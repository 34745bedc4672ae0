/*
 * Handles taps on the share follow buttons. The view's tag gives the share type. If that type has
 * a bound ShareItem, the follow runs through a TaskRunner with AttentionTask as worker and
 * AttentionResultHandler as success listener. Otherwise a toast asks the user to bind that share
 * first.
 */
package com.allavel.user;

import android.view.View;
import android.widget.Toast;

import com.allavel.common.task.TaskRunner;

class AttentionShareClickListener implements View.OnClickListener {
	final UserActivity activity;
	
	AttentionShareClickListener(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final UserService userManager = UserService.getInstance();
		// The tag must hold an integer as text. A missing tag throws NullPointerException, and
		// non-numeric text throws NumberFormatException.
		final int shareType = Integer.parseInt(v.getTag().toString());
		ShareItem binding = userManager.findBoundShare(shareType);
		if (binding != null) {
			TaskRunner taskRunner = new TaskRunner(activity.activity);
			taskRunner.setWorker(new AttentionTask(this,userManager,binding));
			taskRunner.setSuccessListener(new AttentionResultHandler(this,shareType,binding));
			taskRunner.execute();
		} else {
			if (shareType == 1) {
				Toast.makeText(activity.activity, "请先绑定新浪微博",
						Toast.LENGTH_SHORT).show();
			} else if (shareType == 2) {
				Toast.makeText(activity.activity, "请先绑定腾讯微博",
						Toast.LENGTH_SHORT).show();
			} else if (shareType == 3) {
				Toast.makeText(activity.activity, "请先绑定开心网",
						Toast.LENGTH_SHORT).show();
			} else if (shareType == 4) {
				Toast.makeText(activity.activity, "请先绑定人人网",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
