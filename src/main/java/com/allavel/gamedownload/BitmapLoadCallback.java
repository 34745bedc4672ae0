/*
 * Refreshes the service notification of its download task with an image once the image loader
 * delivers it; a null bitmap leaves the notification as it was.
 */
package com.allavel.gamedownload;

import android.graphics.Bitmap;

import com.allavel.common.ImageLoader;

class BitmapLoadCallback implements ImageLoader.BitmapCallback {
	
	final GameDownloadService service;
	final DownloadTask task;
	
	BitmapLoadCallback(GameDownloadService service,DownloadTask task){
		this.service = service;
		this.task = task;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap b, String filePath) {
		if(b!=null){
		   service.updateNotification(task,b,false);
		}
	  
	}

}
