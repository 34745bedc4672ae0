/*
 * Background thread that prepares a download target and then hands the transfer to the activity.
 * It builds a folder beside the system download directory and removes any stale app.apk there. It
 * then registers its own thread id in downloadFlags as true and calls downloadFile with that id.
 * Any exception is reported as message -1 through sendMessage.
 */
package com.allavel.ustvapp;

import java.io.File;

import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;

class ApkDownloadThread2 extends Thread {
final MovieEpisodeActivity activity;

  ApkDownloadThread2(MovieEpisodeActivity activity) {
    super();
      this.activity = activity;
  }

  @Override
  public void run() {
    try {
      String destDir = PreferenceUtil.getSystemDownloadDir();
      File destDirFile = new File(destDir);
      // The parent of the system download directory is used, so the app folder sits next to it
      // rather than inside it.
      destDir = destDirFile.getParent();
      String finDestDir =
        destDir + this.activity.context.getString(R.string.ksfamily_downloadDir);
      File finDestDirFile = new File(finDestDir);
      if (!finDestDirFile.exists()) {
        finDestDirFile.mkdirs();
      }

      String filepath = finDestDir + "app.apk";
      File file = new File(filepath);
      if (file.exists()) {
        file.delete();
      }
      AppLog.logDebug("MovieEpisodeActivity", "downloadAPK start");
      long flagId = this.getId();
      // The thread id is the key both here and in the downloadFile call, which ties the flag to
      // this transfer.
      this.activity.downloadFlags.put(flagId, true);
      this.activity.downloadFile(this.activity.downloadUrl, filepath, flagId);
    } catch (Exception e) {
      this.activity.sendMessage(-1, null);
    }
  }

}
