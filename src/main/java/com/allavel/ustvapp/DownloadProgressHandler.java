/*
 * UI handler that drives the download dialog from message codes: -1 shows a failure text, 0 sets
 * the bar maximum to the file size, 1 updates the bar and percentage, and 2 closes the dialog and
 * installs the APK whose path is in msg.obj.
 */
package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

class DownloadProgressHandler extends Handler{
	
	final GatherViewPagerActivity activity;

	DownloadProgressHandler(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

    public void handleMessage(Message msg) {
    	ProgressBar bar = (ProgressBar)activity.dialogView.findViewById(R.id.download_pb);
    	TextView textView = (TextView)activity.dialogView.findViewById(R.id.dialogcontent);
   		if(!Thread.currentThread().isInterrupted()){
    		switch(msg.what){
    		case -1:
    			textView.setText("下载失败，请检查您的存储状态和网络链接");
    			break;
    		case 0:
    			bar.setMax(activity.fileSize);
    			// the start message carries a progress value as well
    		case 1:
    			int result = (Integer)msg.obj;
    			bar.setProgress(result);
    			// Widened to long before multiplying so large byte counts do not overflow; e.g.
    			// 5,000,000 of 20,000,000 shows 25%.
    			textView.setText("下载进度："+(long)result*100/activity.fileSize+"%");
    			break;
    		case 2:
    			textView.setText("文件下载完成");
    			if(activity.downloadDialog!=null){
    				activity.downloadDialog.setCancelable(true);
    				activity.downloadDialog.cancel();
    			}
    			String apkFileName = (String)msg.obj;
    			activity.installApk(apkFileName);
    			break;
    		}
    	}
    	super.handleMessage(msg);
    }
};
