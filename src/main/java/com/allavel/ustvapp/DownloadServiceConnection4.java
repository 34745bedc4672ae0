/*
 * Binding callback that stores the download service on the activity, reached through the bind
 * thread. It clears the service on disconnect, so code that checks for null skips service work.
 */
package com.allavel.ustvapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.allavel.common.AppLog;

class DownloadServiceConnection4 implements ServiceConnection{
	
	final ServiceBindThread bindThread;
	
	DownloadServiceConnection4(ServiceBindThread bindThread){
		this.bindThread=bindThread;
	}
	
	public void onServiceConnected(ComponentName className, IBinder binder) {
	    // The binder is cast to DownloadService.LocalBinder, so a binder of any other type throws
	    // here.
	    bindThread.activity.downloadService = ((DownloadService.LocalBinder)binder).getService();
	    AppLog.logVerbose(NewDownAssetActivity.logTag, "downloadService is connected");
	}
	
	public void onServiceDisconnected(ComponentName className) {
	    // Called when the connection with the service has been lost.
		bindThread.activity.downloadService = null;
	    AppLog.logVerbose(NewDownAssetActivity.logTag, "downloadService is disconnected");
	}
}
