/*
 * Queues message 0 on the activity's handler from a separate thread, so the downloading list is
 * rebuilt on the handler's thread.
 */
package com.allavel.ustvapp;

import android.os.Message;

class ReloadListThread extends Thread {
	NewDownServiceActivity activity;

	ReloadListThread(NewDownServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = Message.obtain(activity.handler);
		// 0: show the downloading list
		msg.what = 0;
		msg.sendToTarget();
	}
		  

}
