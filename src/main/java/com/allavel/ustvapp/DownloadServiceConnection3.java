/*
 * Service connection created by ServiceBindRunnable. On connect it unwraps the DownloadService
 * from its LocalBinder and stores it in the activity's downloadService field. On disconnect it
 * sets that field back to null, so code reading the field must handle null.
 */
package com.allavel.ustvapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.allavel.common.AppLog;

// the service connector
class DownloadServiceConnection3 implements ServiceConnection {
final ServiceBindRunnable owner;

  DownloadServiceConnection3(ServiceBindRunnable r) {
    super();
      this.owner = r;
  }

  @Override
  public void onServiceConnected(ComponentName className,
                                 IBinder service) {
    this.owner.activity.downloadService =
      ((DownloadService.LocalBinder)service).getService();
    AppLog.logVerbose("MovieEpisodeActivity", "downloadService is connected");
  }

  @Override
  public void onServiceDisconnected(ComponentName className) {
    this.owner.activity.downloadService = null;
    AppLog.logVerbose("MovieEpisodeActivity", "downloadService is disconnected");
  }
}
