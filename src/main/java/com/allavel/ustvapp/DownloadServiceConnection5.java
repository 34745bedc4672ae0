package com.allavel.ustvapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.allavel.common.AppLog;

/**
 * Binding callback for the download service. It sets and clears the activity's downloadService
 * field, which other classes check for null before use.
 */
class DownloadServiceConnection5 implements ServiceConnection {
	final BindServiceRunnable owner;

	DownloadServiceConnection5(BindServiceRunnable bindServiceRunnable) {
		owner = bindServiceRunnable;
	}

	public void onServiceConnected(ComponentName className, IBinder service) {
		// Called when the connection with the service has been
		// established; the binder is the service's local binder, so
		// cast it and take the service object from it.
		owner.activity.downloadService = ((DownloadService.LocalBinder) service).getService();
		// Called only after the field is set, so it sees a non-null service.
		owner.activity.startServiceWithDialog();
		AppLog.logVerbose(NewDownServiceActivity.TAG, "downloadService is connected");
	}

	public void onServiceDisconnected(ComponentName className) {
		// Called when the connection with the service has been lost.
		owner.activity.downloadService = null;
		AppLog.logVerbose(NewDownServiceActivity.TAG, "downloadService is disconnected");
	}

}
