/*
 * Worker thread that loads a conversation and posts the outcome to the activity's handler. The
 * outcome is coded in what: 0 for a refresh, 1 for an append, 2 for a failure.
 */
package com.allavel.user.message;

import android.os.Message;

import java.util.List;

class LoadMessagesThread extends Thread {
	private final UserMessageDetailActivity activity;
	private final boolean refresh;
	
	LoadMessagesThread(UserMessageDetailActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}
	
	public void run() {
		Message message = Message.obtain(activity.handler);
		List<UserMessage> result = null;
		try {
			result = MessageService.getInstance().loadConversation(activity.userId, 
					Integer.parseInt(activity.sourceId), activity.context);
			if(refresh){
				message.what = 0;
			}else{
				message.what = 1;
			}
			message.obj = result;
		}catch(Exception e){
			// On failure obj stays null.
			message.what = 2;
		}
		message.sendToTarget();
	}
}
