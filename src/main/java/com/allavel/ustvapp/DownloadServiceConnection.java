/*
 * Tracks the binding to DownloadService for an AssetActivity. On connect, the binder is cast to
 * DownloadService.LocalBinder and its service is stored in activity.downloadService. On disconnect
 * that field goes back to null, so code that uses it must check for null.
 */
package com.allavel.ustvapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.allavel.common.AppLog;

class DownloadServiceConnection implements ServiceConnection {
	final AssetActivity activity;
	
	DownloadServiceConnection(AssetActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		activity.downloadService = ((DownloadService.LocalBinder) binder).getService();
		AppLog.logVerbose(activity.tag, "downloadService is connected");
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		activity.downloadService = null;
		AppLog.logVerbose(activity.tag, "downloadService is disconnected");
	}
}
