/*
 * Background worker that binds a Sina share (type 1) with the entered credentials through
 * UserService and stores the UserResult under "UserResult", the key SinaBindResultHandler reads.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class SinaBindTask extends TaskWorker {
	
	final SinaBindConfirmListener parent;
	final String username;
	final String password;

	SinaBindTask(SinaBindConfirmListener parentParam, String usernameParam, String passwordParam) {
		this.parent = parentParam;
		this.username = usernameParam;
		this.password = passwordParam;
	}
	
	@Override
	public int doInBackground(Context context, Map<String, Object> dataMap) {
		UserService userService = UserService.getInstance();
		String sina = "新浪微博";
		userService.findBoundShare(1);
		// Type 1 and the fixed label go with the credentials; the context is the video activity's
		// inner activity.
		UserResult userResult = userService.bindShareAccount(
				1, sina, username, password,
				parent.parent.activity.activity, null, null, null);
		putResult("UserResult", userResult);
		return 0;
	}
}
