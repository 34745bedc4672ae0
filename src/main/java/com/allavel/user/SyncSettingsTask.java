/*
 * Worker run for SyncSettingsClickListener. It sends the comma-joined keys from the "syncaction"
 * parameter and the current username to UserService.setAutoShareAction, then stores the reply
 * under "UserResult" for SyncSuccessHandler.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class SyncSettingsTask extends TaskWorker {
	
	final SyncSettingsClickListener listener;
	SyncSettingsTask(SyncSettingsClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int doInBackground(Context cxt, Map<String, Object> paramMap) {
		UserResult result = null;
		String syncaction = (String) paramMap.get("syncaction");
		UserService shareManager = UserService.getInstance();
		String username = shareManager.getUsername();
		result = shareManager.setAutoShareAction(username, syncaction, cxt);
		putResult("UserResult", result);
		// Always returns 0; success or failure is carried by the stored result's code.
		return 0;
	}
	
}
