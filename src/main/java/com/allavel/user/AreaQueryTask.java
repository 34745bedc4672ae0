/*
 * Background task that sends the entered content and type through UserService.updateNickname, with
 * "area" as the third argument. It stores the raw reply under "res", the key
 * SaveAddressResultHandler reads.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

class AreaQueryTask extends TaskWorker {

		final CountyActivity activity;
		final String content;
		final UserService api;
		final String type;
		
		AreaQueryTask(CountyActivity activity, String content, UserService api, String type) {
			this.activity = activity;
			this.content = content;
			this.api = api;
			this.type = type;
		}
		
		@Override
		public int doInBackground(Context context, Map<String, Object> inParams)
				throws Exception {
			AppLog.logVerbose("CountyActivity", "content=" + content);
			Object res = api.updateNickname(content, type, "area");
			putResult("res", res);
			// Returns 0 in every case; failures reach the task runner as thrown exceptions
			// instead.
			return 0;
		}

	}
