/*
 * Background worker that sends the form values plus the share data held by the info activity
 * (gender, share name, tokens, share type and expiry) to UserService.completeUserInfo, storing the
 * UserResult under "UserResult" for RegisterResultHandler.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class RegisterTask extends TaskWorker{
	
	final FormSubmitClickListener parent;
	final String username;
	final String password;
	final String screenName;
	final String birthday;

	RegisterTask(FormSubmitClickListener parentParam, String usernameParam, String passwordParam, String screenNameParam, String birthdayParam) {
		this.parent = parentParam;
		this.username = usernameParam;
		this.password = passwordParam;
		this.screenName = screenNameParam;
		this.birthday = birthdayParam;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> dataMap) {
		UserService userService = UserService.getInstance();
		// The activity fields are read when doInBackground runs, not when the task is built; the
		// seventh argument is always an empty string.
		UserResult userResult = userService.completeUserInfo(username, password,
				screenName, parent.activity.genderValue, birthday, parent.activity.shareName, "", parent.activity.accessToken,
				parent.activity.accessTokenSecret, parent.activity.shareType, parent.activity.sinaAccessExpireIn,
				parent.activity.context);

		putResult("UserResult", userResult);
		return 0;
	}
}
