/*
 * Background worker that asks UserService to bind share type 3 with the entered credentials. It
 * stores the returned UserResult under "UserResult", where BindResultCallback reads it.
 */
package com.allavel.shareclass;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserResult;
import com.allavel.user.UserService;

import java.util.Map;

class KaixinBindTask extends TaskWorker {
	 final KaixinBindListener bindListener;
	 final String username;
	 final String password;
	 KaixinBindTask(KaixinBindListener bindListener, String username, String password) {
	   this.bindListener = bindListener;
	   this.username = username;
	   this.password = password;
	 }
	@Override
	public int doInBackground(Context context, Map<String, Object> params) {
		UserResult userResult = UserService.getInstance().bindShareAccount(3, "开心网", username, password, bindListener.channelListener.helper.activity, null, null, null);
		putResult("UserResult", userResult);
		// Returns 0 whatever the outcome; success is judged only from the stored result's code.
		return 0;
	}

}
