/*
 * Dismisses the sync task's dialog on the UI thread, skipping a null dialog.
 */
package com.allavel.shareclass.qqshare;

class SyncDismissRunnable implements Runnable {
  final QzoneSyncTask task;

  SyncDismissRunnable(QzoneSyncTask syncTask) {
    super();
    task = syncTask;
  }

  @Override
  public void run() {
    if (task.dialog != null)
      task.dialog.dismiss();
  }
}
