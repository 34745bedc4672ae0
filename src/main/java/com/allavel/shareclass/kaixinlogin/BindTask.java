/*
 * Background step of the bind flow: asks UserService to bind the typed credentials to the
 * ShareItem's share name under share type 3, then stores the UserResult for BindSuccessCallback.
 */
package com.allavel.shareclass.kaixinlogin;

import android.content.Context;

import com.allavel.common.task.TaskWorker;
import com.allavel.user.UserService;
import com.allavel.user.UserResult;

import java.util.Map;

class BindTask extends TaskWorker {
	final BindClickListener owner;
	final String userName;
	final String password;

	BindTask(BindClickListener owner, String userName, String password) {
		this.owner = owner;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> outResult) {
		UserService sm2 = UserService.getInstance();
		UserResult result = sm2.bindShareAccount(3, 
				owner.userInfo.getShareName(), userName, password,
				owner.owner.activity, null, null, null);
		putResult("UserResult", result);
		// Returns 0 whatever the result code; success or failure travels in the stored UserResult.
		return 0;
	}

}
