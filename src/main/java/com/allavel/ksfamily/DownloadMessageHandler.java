/*
 * Updates the download dialog from messages posted during an APK download. A start message sets
 * the progress bar's range from the activity's contentLength. Start and progress messages both
 * show the byte count and a percentage. A done message closes the dialog and installs the APK at
 * the path it carries, and -1 shows a failure text; other codes only reach the base handler.
 */
package com.allavel.ksfamily;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.AppResources;

class DownloadMessageHandler extends Handler
{
	final KSFamilyListActivity activity;

	DownloadMessageHandler(KSFamilyListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		ProgressBar progressBar = (ProgressBar)activity.dialogView.findViewById(AppResources.IdResources.download_pb);
		TextView contentView = (TextView)activity.dialogView.findViewById(AppResources.IdResources.dialogcontent);
		// While the handling thread is interrupted, messages change nothing on screen.
		if (!Thread.currentThread().isInterrupted())
		{
			switch (message.what)
			{
				case -1:
					contentView.setText("下载失败，请检查您的存储状态和网络链接");
					super.handleMessage(message);
					return;
				case KSFamilyListActivity.MSG_START:
					// contentLength must be nonzero once start or progress messages arrive,
					// because the percentage below divides by it.
					progressBar.setMax(this.activity.contentLength);
					break;
				case KSFamilyListActivity.MSG_PROGRESS:
					break;
				case KSFamilyListActivity.MSG_DONE:
					contentView.setText("文件下载完成");
					if (this.activity.dialog != null)
						this.activity.dialog.dismiss();
					// The done message's obj is the saved APK path, read only after the dialog is
					// dismissed.
					String apkPath = (String)message.obj;
					this.activity.installApk(apkPath);
					super.handleMessage(message);
					return;
				default:
					super.handleMessage(message);
					return;
			}
			// messages 0 and 1 carry the downloaded byte count
			int progress = ((Integer)message.obj).intValue();
			progressBar.setProgress(progress);
			// Integer percent: 512 of 2048 bytes shows 25. The product 100 * progress is computed
			// as a long so it does not overflow for large files.
			contentView.setText("下载进度：" + 100L * progress / this.activity.contentLength + "%");
		}
		super.handleMessage(message);
	}
}
