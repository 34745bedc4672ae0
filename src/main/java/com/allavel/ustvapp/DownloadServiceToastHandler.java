/*
 * Shows msg.obj from the service as a short toast, on the thread that owns this handler's Looper.
 * msg.obj must be a String or the cast fails.
 */
package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadServiceToastHandler extends Handler {
	final DownloadService service;
	
	DownloadServiceToastHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		String text = (String) msg.obj;
		Toast.makeText(service, text, Toast.LENGTH_SHORT).show();
		super.handleMessage(msg);
	}
}
