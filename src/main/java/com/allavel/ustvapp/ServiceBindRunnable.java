package com.allavel.ustvapp;

class ServiceBindRunnable implements Runnable {
final MovieEpisodeActivity this$0;

  ServiceBindRunnable(MovieEpisodeActivity this$0) {
    super();
      this.this$0 = this$0;
  }

  @Override
  public void run() {
    try {
      this.this$0.serviceConnection = new DownloadServiceConnection3(this);
      this.this$0.bindDownloadService();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
