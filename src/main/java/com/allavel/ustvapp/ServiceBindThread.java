/*
 * Binds the download service and creates the connection only while activity.serviceConnection is
 * null. It then posts message 1 with the given position to the activity handler so the list is
 * rebuilt.
 */
package com.allavel.ustvapp;

import android.os.Message;

class ServiceBindThread extends Thread{
	
	final NewDownAssetActivity activity;
	final int position;
	
	 ServiceBindThread(NewDownAssetActivity activity,int position){
		 this.activity=activity;
		 this.position=position;
	}
	
	public void run() {
		if (activity.serviceConnection == null) {
    		try{
    			activity.serviceConnection = new DownloadServiceConnection4(this);    			
    			// A binding error is printed, and message 1 is still posted.
    			activity.bindDownloadService();
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
		Message msg = Message.obtain(activity.handler);
		msg.what=1;
		msg.arg1=position;
		msg.sendToTarget();
	}
}
