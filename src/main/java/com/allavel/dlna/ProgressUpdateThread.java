/*
 * Thread started by ProgressHandler that queues the next message 2 one second later, which keeps
 * the periodic progress refresh running.
 */
package com.allavel.dlna;

import android.os.Message;

class ProgressUpdateThread extends Thread {
	final ProgressHandler handler;
	
	ProgressUpdateThread(ProgressHandler handler) {
		super();
		this.handler = handler;
	}
	public void run() {
		Message message;
		if (!handler.controller.seeking && handler.controller.showing &&
                handler.controller.mediaPlayer.isPlaying()) {
			message = handler.obtainMessage(2);
			handler.sendMessageDelayed(message, 1000);
		} else {
			message = handler.obtainMessage(2);
			handler.sendMessageDelayed(message, 1000);
			
		}		
	}
}
