/*
 * Background worker that binds the username and password typed into the share-login dialog to
 * share type 3, then returns the outcome through the task's result map.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserResult;
import com.allavel.user.UserService;

import java.util.Map;

class BindAccountTask2 extends TaskWorker {
	
	final ShareLoginConfirmListener parent;
	final String username;
	final String password;
	
	BindAccountTask2(ShareLoginConfirmListener parent, String username, String password) {
		this.parent = parent;
		this.username = username;
		this.password = password;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> resultMap) {
		// The context comes from the activity, reached through the confirm listener and the share
		// option listener.
		UserResult userResult = UserService.getInstance().bindShareAccount(3, "开心网", username, password, parent.parent.activity.context, null, null, null);
		// BindResultHandler reads this exact key, so both must change together.
		putResult("UserResult", userResult);
		// Returns 0 whatever the bind outcome is; the outcome travels only in the stored
		// UserResult.
		return 0;
	}
}
