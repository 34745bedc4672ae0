package com.allavel.user.message;

import android.content.Context;

/**
 * Runs a single fetchInboxCount off the calling thread. The callback is invoked on this thread, so
 * any UI work must be posted.
 */
class InboxRefreshThread extends Thread {
	final MessageService owner;
	final Context context;
	final String username;
	final MessageService.InboxCountListener callback;

	InboxRefreshThread(MessageService service,Context context,String username,MessageService.InboxCountListener callback){
		super();
		this.owner = service;
		this.context = context;
		this.username = username;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		try{
			owner.fetchInboxCount(context,username,callback);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
