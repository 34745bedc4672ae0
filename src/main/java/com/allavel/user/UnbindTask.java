/*
 * Worker that unbinds one share account. It passes the unbind screen's share item username and
 * password, plus the listener's share type, to UserService.unbindShare and stores the reply under
 * "UserResult" for UnbindSuccessHandler.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.task.TaskWorker;

import java.util.Map;

class UnbindTask extends TaskWorker {
	
	final UnbindProgressListener listener;
	UnbindTask(UnbindProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public int doInBackground(Context cxt, Map<String, Object> paramMap)
			throws Exception {
		
		UserService shareManager = UserService.getInstance();
		String username = listener.unbindActivity.shareItem.getShareUsername();
		String password = listener.unbindActivity.shareItem.getSharePassword();
		// Nothing is caught here, so any exception propagates out of doInBackground, which
		// declares throws Exception.
		UserResult result = shareManager.unbindShare(username, password, listener.shareType, listener.unbindActivity.activity);
		putResult("UserResult", result);
		return 0;
		
	}

}
