/*
 * Worker that reads the comma-joined "syncaction" param set by SyncClickListener and saves it for
 * the current username through UserService.setAutoShareAction. The returned result is stored under
 * "UserResult".
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class SyncTask extends TaskWorker {
	final SyncClickListener owner;

	SyncTask(SyncClickListener owner) {
		this.owner = owner;
	}

	@Override
	public int doInBackground(Context ctx, Map<String, Object> params) {
		String shareAction = (String) params.get("syncaction");
		UserService userService = UserService.getInstance();
		putResult("UserResult", userService.setAutoShareAction(
				userService.getUsername(), shareAction, ctx));
		return 0;
	}
}
