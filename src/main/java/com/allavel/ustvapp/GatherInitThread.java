/*
 * Runs once to bind GatherViewPagerActivity to the download service, then serves as the connection
 * for that binding, setting or clearing the activity's downloadService field.
 */
package com.allavel.ustvapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.allavel.common.AppLog;

/**
 * Binds GatherViewPagerActivity to the download service; also the connection that receives it.
 */
class GatherInitThread implements Runnable, ServiceConnection {
	final GatherViewPagerActivity activity;

	GatherInitThread(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The connection is stored first so it is in place when bindDownloadService runs; an
			// exception is only printed, leaving downloadService null.
			activity.serviceConnection = this;
			activity.bindDownloadService();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.downloadService = ((DownloadService.LocalBinder) service).getService();
		AppLog.logVerbose("GatherViewPagerActivity", "downloadService is connected");
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// The field stays null until a reconnect, so callers must check it.
		activity.downloadService = null;
		AppLog.logVerbose("GatherViewPagerActivity", "downloadService is disconnected");
	}
}
