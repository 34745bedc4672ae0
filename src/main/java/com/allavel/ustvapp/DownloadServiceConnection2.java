/*
 * Binds DownloadServiceActivity to DownloadService. On connect it stores the service from the
 * local binder and then has the activity check the service status, which needs the field set
 * first. On disconnect it clears the field.
 */
package com.allavel.ustvapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.allavel.common.AppLog;

class DownloadServiceConnection2 implements ServiceConnection {
 final DownloadServiceActivity activity;

 DownloadServiceConnection2(DownloadServiceActivity activity) {
  this.activity = activity;
 }

 @Override
 public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
  this.activity.downloadService = ((DownloadService.LocalBinder) ibinder).getService();
  this.activity.checkServiceStatus();
  AppLog.logVerbose(DownloadServiceActivity.TAG, "downloadService is connected");
 }

 @Override
 public void onServiceDisconnected(ComponentName componentname) {
  this.activity.downloadService = null;
  AppLog.logVerbose(DownloadServiceActivity.TAG, "downloadService is disconnected");
 }
}
