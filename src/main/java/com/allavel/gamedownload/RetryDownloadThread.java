/*
 * Runs DownloadManager.saveTask for one task. Only if it throws are up to five more attempts made,
 * ten seconds apart, stopping at the first true result; if none succeeds, code 2 is sent.
 */
package com.allavel.gamedownload;

import android.app.Application;
import android.os.Message;

import com.allavel.common.AppLog;

class RetryDownloadThread extends DownloadManager.DownloadThread {
	final DownloadManager manager;
	final DownloadTask task;
	final Application application;

    RetryDownloadThread(DownloadManager manager, String t, DownloadTask task, Application application) {
        // The qualified super call is needed because DownloadThread is an inner class of
        // DownloadManager and needs an enclosing instance.
        manager.super(t);
        this.manager = manager;
        this.task = task;
        this.application = application;
    }
	
	@Override
	public void run() {
		boolean gotData = false;
		try {
			// A first attempt that returns normally ends the thread even when it returns false.
			gotData = manager.saveTask(task,this, application);
			return;
		} catch (Exception e) { 
			// 下载出错，进行连接重试:重试5次，无果即弃
			for (int i = 0; i < 5; i++) {
				try {
					// 等待10秒钟
					AppLog.logVerbose(manager.tag,"waiting for 10 seconds");
					Thread.sleep(10000);

				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				try {
					gotData = manager.saveTask(task, this, application);
					if (gotData) {
						break;
					}
				} catch (Exception e1) {
				}
			}
			
			//如果最后重试了5次还不行的话就发消息
			if(!gotData){
				//重试5次，下载失败
				Message message = Message.obtain();
				message.what = 2;
				manager.handleMessage(message, String.valueOf(task.getTaskId()), task, application);
			}
		}
	}
}
