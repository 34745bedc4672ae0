/*
 * Acts on the three results posted to the service: 0 registers and enqueues a newly created task,
 * 2 starts a task whose size was rechecked, and 1 shows error text as a long toast. Every branch
 * notifies the service listener if one is set.
 */
package com.allavel.gamedownload;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.AnalyticsHelper;
import com.allavel.common.StringUtils2;

import java.lang.ref.WeakReference;

class TaskMessageHandler extends Handler {
	
	final GameDownloadService service;
	
	 TaskMessageHandler(GameDownloadService service) {
		 
		this.service = service;
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		 switch (msg.what) {
	     case 0:
	    	 final DownloadTask task = (DownloadTask)msg.obj;
	    	 task.setStatus(0);
	    	 // Stored under its id as text, through a weak reference; case 2 looks tasks up by the
	    	 // same key.
	    	 service.tasks.put(String.valueOf(task.getTaskId()), new WeakReference(task));
	    	 String eventId = StringUtils2.toEventId(task.getPartner(), 1);
	    	 AnalyticsHelper.onEvent(service, eventId, task.getGameName());
		 	 Toast.makeText(service, "后台新建下载游戏任务："+task.getGameName(), Toast.LENGTH_SHORT).show();
		 	 if(service.listener!=null){
		 	 service.listener.onLoad(task);
		 	 }
		 	 // Releases the name claimed by CreateTaskThread, so the same game can be requested
		 	 // again.
		 	 service.taskKeys.remove(task.getGameName());
		 	 DownloadManager.getInstance().enqueueTask(task, service , service.getApplication(), true);
		     service.showDownloadingNotification();
		     service.showWaitingNotification(task);
	     	 break;
	     case 2:
	    	 if(service.listener!=null){
			 	 service.listener.onLoad(null);
			 	 }
	    	 DownloadTask task2 = (DownloadTask)msg.obj;
	    	 DownloadManager.getInstance().startTask(task2, service, service.getApplication());
	    	 service.showDownloadingNotification();
	    	 service.showWaitingNotification((DownloadTask)service.tasks.get(String.valueOf(task2.getTaskId())).get());
	     	break;
	     case 1:
	    	 Toast.makeText(service, msg.obj.toString(), Toast.LENGTH_LONG).show();
	    	 if(service.listener!=null){
			 	 service.listener.onLoad(null);
			 	 }
	     	break;
	     }
	     super.handleMessage(msg);
	}
	
}
