/*
 * Each message 2 starts a RefreshThread and reposts itself after one second, so a single initial
 * message keeps a once-per-second finished-playback check going.
 */
package com.allavel.dlna;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final KsUpnpService service;
	
	RefreshHandler(KsUpnpService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 2:
				new RefreshThread(this).start();
				sendMessageDelayed(obtainMessage(2), 1000);
				break;
		}
	}
}
