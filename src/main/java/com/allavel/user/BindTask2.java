/*
 * Background worker for the bind flow. It calls UserService.autoBind with the newly typed local
 * username and password plus the activity's shareUsername, sharePassword and shareType. It stores
 * the result under "UserResult" for BindSuccessCallback to read.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class BindTask2 extends TaskWorker {
	final BindClickListener listener;
	final String username;
	final String password;
	BindTask2(BindClickListener listener,  String username, String password) {
		this.listener = listener;
		this.username = username;
		this.password = password;
	}
	@Override
	public int doInBackground(Context context, 
			Map<String, Object> params) {
				UserService service = UserService.getInstance();
				UserResult result = service.autoBind(this.username, 
						this.password,
						this.listener.activity.shareUsername, this.listener.activity.sharePassword, 
						this.listener.activity.shareType, 
						context,1);
				this.putResult("UserResult", result);
				return 0;
	}
}
