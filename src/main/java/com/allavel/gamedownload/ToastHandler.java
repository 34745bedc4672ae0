/*
 * Shows the String carried in each message as a short toast in the service's context, on the
 * thread this handler belongs to.
 */
package com.allavel.gamedownload;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {

	final GameDownloadService service;
	
	 ToastHandler(GameDownloadService service) {
		 
		this.service = service;
		
	}
	
	@Override
    public void handleMessage(Message msg) {
		String message = (String)msg.obj;
		Toast.makeText(service, message, Toast.LENGTH_SHORT).show();
        super.handleMessage(msg);
    }
}
