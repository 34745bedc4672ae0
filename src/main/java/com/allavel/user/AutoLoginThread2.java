/*
 * Background thread that runs UserService.tryLogin with the given context. It logs the start
 * first, and any exception is printed and stops there, so a failed login does not end the process.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.AppLog;

final class AutoLoginThread2 extends Thread {
	final Context context;

	AutoLoginThread2(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			AppLog.logVerbose("UserService", "begin auto login");
			UserService.getInstance().tryLogin(this.context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
