/*
 * Rechecks a task's download size on a background thread before the service resumes it. If the
 * server reports a positive size, message 2 with the task goes to the service handler; a failed
 * lookup or a zero size sends message 1 with error text. A size that differs from the stored app
 * size first deletes the existing file.
 */
package com.allavel.gamedownload;

import com.allavel.common.FileUtil;

import java.io.File;

class DownloadThread extends Thread {

	final GameDownloadService service;
    final DownloadTask task;
	
	
	 DownloadThread(GameDownloadService service, DownloadTask task) {
		 
		this.service = service;
		this.task = task;
		
	}
	
	@Override
	public void run() {
		long contentLength = -1;
		try {
			contentLength = service.getContentLength(task.getDownloadUrl());
		} catch (Exception e) {}
		if(contentLength>0){
			// a size mismatch means the partial file is stale
			if(contentLength!=task.getAppSize()){
				File file = new File(task.getFilePath());
				if(file.exists()){
					FileUtil.deleteRecursively(file);
				}
			}
			service.eventHandler.obtainMessage(2, task).sendToTarget();
			
		}else{
			service.eventHandler.obtainMessage(1, "下载失败，请重试！！").sendToTarget();
			
		}
	}
	
}
