/*
 * Background step of the bind flow. It calls UserService.autoBind with the entered credentials
 * plus the share account held by the activity, and stores the UserResult under "UserResult" for
 * BindResultHandler2.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class BindLoginTask extends TaskWorker {
		
		final BindClickListener2 outer;
		final String username;
		final String password;
		
		BindLoginTask(BindClickListener2 outer, String username, String password) {
			this.outer = outer;
			this.username = username;
			this.password = password;
		}

		@Override
		public int doInBackground(Context context, Map<String, Object> inParams) {

			UserResult userResult = UserService.getInstance().autoBind(username, password, outer.activity.shareUsername, outer.activity.sharePassword, 
					outer.activity.shareType, context, 0);
			putResult("UserResult", userResult);
			return 0;
		}
	}
