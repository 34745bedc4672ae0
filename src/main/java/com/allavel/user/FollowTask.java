/*
 * Background worker that looks up the bound share of the given type and unbinds it with that
 * share's stored username, password and type. The UserResult goes into the task result under
 * "UserResult", the key the success handler reads.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class FollowTask extends TaskWorker {
	
	final UserForVideoActivity activity;
	final int shareType;

	FollowTask(UserForVideoActivity activityParam, int shareTypeParam) {
		this.activity = activityParam;
		this.shareType = shareTypeParam;
	}
	
	@Override
	public int doInBackground(Context context, Map<String, Object> dataMap) {
		UserService userService = UserService.getInstance();
		ShareItem shareItem = userService.findBoundShare(shareType);
		UserResult userResult = userService.unbindShare(
				shareItem.getShareUsername(), shareItem
						.getSharePassword(), shareItem
						.getShareType(), activity.activity);
		putResult("UserResult", userResult);
		// Always 0; the outcome is carried only by the stored UserResult.
		return 0;
	}
}
