/*
 * Background worker that calls UserService.register with the typed username and password plus the
 * fixed extra arguments shown. It stores the result under "UserResult" for RegSuccessCallback.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class RegTask extends TaskWorker {
	final RegClickListener listener;
	final String username;
	final String password;
	RegTask(RegClickListener listener, String username, String password) {
		this.listener = listener;
		this.username = username;
		this.password = password;
	}
	@Override
	public int doInBackground(Context context, Map<String, Object> params) {
		UserService service = UserService.getInstance();
		UserResult result = service.register(this.username, this.password, 0, context,null, null);
		this.putResult("UserResult", result);
		return 0;
	}	
}
