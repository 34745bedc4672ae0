package com.allavel.ustvapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.allavel.common.AppLog;

// the service connector
class DownloadServiceConnection3 implements ServiceConnection {
final ServiceBindRunnable this$0;

  DownloadServiceConnection3(ServiceBindRunnable r) {
    super();
      this.this$0 = r;
  }

  @Override
  public void onServiceConnected(ComponentName className,
                                 IBinder service) {
    this.this$0.this$0.downloadService =
      ((DownloadService.LocalBinder)service).getService();
    AppLog.logVerbose("MovieEpisodeActivity", "downloadService is connected");
  }

  @Override
  public void onServiceDisconnected(ComponentName className) {
    this.this$0.this$0.downloadService = null;
    AppLog.logVerbose("MovieEpisodeActivity", "downloadService is disconnected");
  }
}
