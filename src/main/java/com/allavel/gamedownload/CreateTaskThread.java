/*
 * Turns a download command into a new task on a background thread and checks whether the service
 * may create it. The game name is first claimed in the service's taskKeys set, so a second request
 * for the same name is refused while the first is still running. Every failure path releases that
 * claim, while success leaves the release to the handler. Results go to the service's
 * eventHandler: message 0 carries the prepared task and message 1 carries text to show.
 */
package com.allavel.gamedownload;

import com.allavel.AppResources;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StorageUtils;
import com.allavel.common.StringUtils2;
import com.allavel.common.StringUtils3;

class CreateTaskThread extends Thread {

	final GameDownloadService service;
	final String command;
	
	 CreateTaskThread(GameDownloadService service, String command) {
		 
		this.service = service;
		this.command = command;
		
	}
	
	@Override
	public void run() {
		// The prefix is removed wherever it appears, and the rest is the field list, for example
		// "name=N|url=U|pic=P".
		final String spec = command.replace("downloadapp@", "");
		final DownloadTask task = new DownloadTask();
		// fields are "key=value" pairs separated by "|"
		if(spec.contains("|")){
    		String[] fields = spec.split("\\|");
    		if(fields.length==3){
    			// Each value is the text after the field's first "=", so "name=Foo" gives "Foo". A
    			// field with no "=" has indexOf -1 and is kept whole. The name is then passed to
    			// StringUtils2.decode with the utf-8 charset.
    			String gameName = StringUtils3.orDefault(fields[0].substring(fields[0].indexOf("=")+1),"");
    			gameName = StringUtils2.decode(gameName, "utf-8");
    			String downloadUrl = StringUtils3.orDefault(fields[1].substring(fields[1].indexOf("=")+1),"");
    			String gamePic = StringUtils3.orDefault(fields[2].substring(fields[2].indexOf("=")+1),"");
    			// Task ids are the current time in milliseconds.
    			task.setTaskId(System.currentTimeMillis());
    			task.setGameName(gameName);
    			task.setGamePic(gamePic);
    			task.setDownloadUrl(downloadUrl);
    			// Three fields means no partner was given, so the fixed value "gamelist" is used;
    			// four fields take it from the fourth. Any other count, or no "|" at all, leaves
    			// the task's fields unset.
    			task.setPartner("gamelist");
 		   	}else{
 		   		if(fields.length==4){
 	    			String gameName = StringUtils3.orDefault(fields[0].substring(fields[0].indexOf("=")+1),"");
 	    			gameName = StringUtils2.decode(gameName, "utf-8");
 	    			String downloadUrl = StringUtils3.orDefault(fields[1].substring(fields[1].indexOf("=")+1),"");
 	    			String gamePic = StringUtils3.orDefault(fields[2].substring(fields[2].indexOf("=")+1),"");
 	    			String partner = StringUtils3.orDefault(fields[3].substring(fields[3].indexOf("=")+1),"");
 	    			task.setTaskId(System.currentTimeMillis());
 	    			task.setGameName(gameName);
 	    			task.setGamePic(gamePic);
 	    			task.setDownloadUrl(downloadUrl);
 	    			task.setPartner(partner);
 	 		   	}
 		   	 }
    		
    	}
		
	 
		// A name already in taskKeys means another creation for that game is still running.
		if(service.taskKeys.contains(task.getGameName())){
			 service.eventHandler.obtainMessage(1, task.getGameName()+"正在创建下载任务").sendToTarget();
		}else{
			service.taskKeys.add(task.getGameName());
			// Below 1024 free bytes in the system download directory, the check moves to the root
			// download directory, which needs at least 1048576 bytes. Otherwise both paths
			// continue identically.
			long avail = StorageUtils.getAvailableBytes(PreferenceUtil.getSystemDownloadDir());
			if(avail<1024L){
			   long avai = StorageUtils.getAvailableBytes(PreferenceUtil.getDownloadRootDir());
		       if(avai<1048576L){
		    	    service.eventHandler.obtainMessage(1, service.getString(AppResources.StringResources.ioexception_message)).sendToTarget();
		    	    service.taskKeys.remove(task.getGameName());
		       }else{
		    	   // An existing task for the same game is refused with the already-downloading
		    	   // text.
		    	   if(service.hasTaskWithName(task)){
		    		   service.taskKeys.remove(task.getGameName());
		    		  service.eventHandler.obtainMessage(1, service.getString(AppResources.StringResources.alexistdownload)).sendToTarget();
				     }else{
				    	 long contentLength = -1;
				    	 try {
							// Any exception leaves contentLength at -1, which the check below
							// treats like a zero size. Only a positive size is stored as the app
							// size, and the task file must also save.
							contentLength = service.getContentLength(task.getDownloadUrl());
						} catch (Exception e) {}
				    		if(contentLength>0){
				    			 task.setAppSize(contentLength);
				    			 if(service.saveTaskFile(task)){
				    				 service.eventHandler.obtainMessage(0, task).sendToTarget();
				    				
								  }else{
									  service.taskKeys.remove(task.getGameName());
					            	  service.eventHandler.obtainMessage(1, "创建下载任务失败，请重试！！").sendToTarget();
								  }
				    		}else{
				    			service.taskKeys.remove(task.getGameName());
				    			service.eventHandler.obtainMessage(1, "创建下载任务失败，请重试！！").sendToTarget();
				    		}
				     }
		       }
			}else{
		    	   if(service.hasTaskWithName(task)){
		    		   service.taskKeys.remove(task.getGameName());
		    		  service.eventHandler.obtainMessage(1, service.getString(AppResources.StringResources.alexistdownload)).sendToTarget();
				     }else{
				    	 long contentLength = -1;
				    	 try {
							contentLength = service.getContentLength(task.getDownloadUrl());
						} catch (Exception e) {}
				    		if(contentLength>0){
				    			 task.setAppSize(contentLength);
				    			 if(service.saveTaskFile(task)){
				    				 service.eventHandler.obtainMessage(0, task).sendToTarget();
							  }else{
								  service.taskKeys.remove(task.getGameName());
				            	  service.eventHandler.obtainMessage(1, "创建下载任务失败，请重试！！").sendToTarget();
							  }
				    		}else{
				    			service.taskKeys.remove(task.getGameName());
				    			service.eventHandler.obtainMessage(1, "创建下载任务失败，请重试！！").sendToTarget();
				    		}
				     }
		     }
			
			
		}
		
	}
	
}
