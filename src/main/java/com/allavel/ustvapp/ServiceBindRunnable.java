/*
 * Creates the DownloadServiceConnection3 and stores it on the activity before calling
 * bindDownloadService, so the connection exists when binding starts. Exceptions are printed.
 */
package com.allavel.ustvapp;

class ServiceBindRunnable implements Runnable {
final MovieEpisodeActivity activity;

  ServiceBindRunnable(MovieEpisodeActivity activity) {
    super();
      this.activity = activity;
  }

  @Override
  public void run() {
    try {
      this.activity.serviceConnection = new DownloadServiceConnection3(this);
      this.activity.bindDownloadService();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
