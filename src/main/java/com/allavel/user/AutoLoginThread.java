/*
 * Registers the account held by a ShareLoginTask2 on a separate thread, using the task's username,
 * password and share type and its owner's activity.
 */
package com.allavel.user;

import com.allavel.common.AppLog;

class AutoLoginThread extends Thread {
	final ShareLoginTask2 task;

	AutoLoginThread(ShareLoginTask2 task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			AppLog.logVerbose("UserService", "begin auto login");
			UserService.getInstance().register(task.username, task.password, task.owner.shareType,
					task.owner.activity.activity, null, null);
		} catch (Exception e) {
			// Failures are only logged; nothing is reported back to the task.
			AppLog.logVerbose("UserService", e.getMessage());
		}
	}
}
