package com.allavel.ustvapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.allavel.common.AppLog;

/**
 * Keeps the starter only to reach its activity. On connect it stores the bound DownloadService
 * there, and on disconnect it sets it to null. Code using downloadService must therefore handle
 * null both before the first connect and after a disconnect.
 */
class KSServiceConnection implements ServiceConnection {
   final KSServiceStarter starter;

   KSServiceConnection(KSServiceStarter ServiceStarter) {
      starter = ServiceStarter;
   }

   @Override
   public void onServiceConnected(ComponentName className, IBinder service) {
      // This is called when the connection with the service has been
      // established; the binder gives access to the service object.
      starter.activity.downloadService = ((DownloadService.LocalBinder) service).getService();
      AppLog.logVerbose("MyKSActivity", "downloadService is connected");
   }

   @Override
   public void onServiceDisconnected(ComponentName className) {
      // This is called when the connection with the service has been
      // lost; drop the reference to the service.
      starter.activity.downloadService = null;
      AppLog.logVerbose("MyKSActivity", "downloadService is disconnected");
   }
}
