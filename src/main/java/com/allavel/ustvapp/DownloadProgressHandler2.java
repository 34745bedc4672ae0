/*
 * Updates the download dialog from messages posted by the download code. Code -1 shows a failure
 * text. Code 0 sets the bar's maximum to the activity's contentLength and then shows progress.
 * Code 1 shows progress from an Integer in obj. Code 2 dismisses the dialog and installs the APK
 * whose path is in obj. Other codes are ignored.
 */
package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.AppResources.IdResources;

class DownloadProgressHandler2 extends Handler {
final MovieEpisodeActivity activity;

  DownloadProgressHandler2(MovieEpisodeActivity activity) {
    super();
      this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    ProgressBar progressBar =
      (ProgressBar)this.activity.progressDialogView.findViewById(IdResources.download_pb);
    TextView resultView =
      (TextView)this.activity.progressDialogView.findViewById(IdResources.dialogcontent);
    // 下载被中途取消时不再更新界面
    if (!Thread.currentThread().isInterrupted()) {
      switch (message.what) {
        case -1:
          resultView.setText("下载失败，请检查您的存储状态和网络链接");
          break;
        // Falls through, so the same message also updates the progress from its obj.
        case 0:
          progressBar.setMax(this.activity.contentLength);
          // fall through
        case 1:
          int progress = (Integer)message.obj;
          progressBar.setProgress(progress);
          // Multiplying by 100L first keeps the math in long and keeps the fraction from being
          // lost. Example: 512 of 2048 bytes gives 51200/2048 = 25%.
          resultView.setText("下载进度：" + progress * 100L / this.activity.contentLength + "%");
          break;
        case 2:
          resultView.setText("文件下载完成");
          if (this.activity.downloadDialog != null) {
            this.activity.downloadDialog.setCancelable(true);
            this.activity.downloadDialog.dismiss();
          }
          String filePath = (String)message.obj;
          this.activity.installApk(filePath);
          break;
        default:
          break;
      }
    }

    super.handleMessage(message);
  }
}
