/*
 * Background task that sends the chosen job to the server through UserService and stores the raw
 * response for JobResultHandler.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class JobUpdateTask extends TaskWorker {
	
    final com.allavel.user.JobActivity activity;
	final UserService api;
	final String key;
	final String value;

	JobUpdateTask(com.allavel.user.JobActivity activity,
			com.allavel.user.UserService api, String key, String value) {
		super();
		this.activity = activity;
		this.api = api;
		this.key = key;
		this.value = value;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> parameters)
			throws Exception {
            // The field name is fixed to "profession", so this request always updates that field
            // whatever key and value hold.
            String res = api.updateNickname(key, value, "profession");
            putResult("res", res);
			return 0;
	}

}
