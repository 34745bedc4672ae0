/*
 * Updates the download dialog from messages, looking up the bar and text views in
 * AppUpdater.downloadActivity each time. Code -1 shows a failure text. Code 0 sets the bar maximum
 * from AppUpdater.downloadMax and then, like code 1, shows the Integer progress in msg.obj as a
 * bar value and a percentage. Code 2 dismisses AppUpdater.progressDialog and installs the APK
 * whose path is in msg.obj.
 */
package com.allavel.common;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.AppResources;

final class DownloadProgressHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {

        ProgressBar progressBar = (ProgressBar) AppUpdater.downloadActivity
                .findViewById(AppResources.IdResources.download_pb);
        TextView progressText = (TextView) AppUpdater.downloadActivity
                .findViewById(AppResources.IdResources.dialogcontent);

        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
            case -1: {
                progressText.setText("下载更新失败，请检查网络");
                break;
            }
            case 0: {
                progressBar.setMax(AppUpdater.downloadMax);
                // falls through to show the progress carried by the message
            }
            case 1: {
                int increase = ((Integer) msg.obj).intValue();
                progressBar.setProgress(increase);
                progressText.setText("下载进度："
                        + (increase * 100L / AppUpdater.downloadMax) + "%");
                break;
            }
            case 2: {
                progressText.setText("更新下载完成");
                if (AppUpdater.progressDialog != null) {
                    AppUpdater.progressDialog.dismiss();
                }
                String apkFilePath = (String) msg.obj;
                AppUpdater.install(apkFilePath);
                break;
            }
            }
        }

        super.handleMessage(msg);
    }
}
