/*
 * Background worker for binding a share account. It calls UserService.bindShareAccount with the
 * activity's share type and name plus the entered credentials. It stores the reply under
 * "UserResult" and both credentials under their own keys for BindResultHandler.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class BindTask extends TaskWorker {
	final BindSubmitListener owner;
	final String username;
	final String password;

	BindTask(BindSubmitListener owner, String username, String password) {
		this.owner = owner;
		this.username = username;
		this.password = password;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> result) {
		putResult("UserResult", UserService.getInstance()
				.bindShareAccount(owner.activity.shareType,
						owner.activity.shareName, username, password, context,null, null, null));
		putResult("username", username);
		putResult("password", password);
		return 0;
	}
}
