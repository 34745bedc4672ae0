/*
 * Receives the inbox count and posts a message-badge update with the activity to
 * NavigationBar.favoriteHandler when the count is positive. The count is stored in
 * NavigationBar.pmCnt in every case.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.os.Message;

import com.allavel.user.message.MessageService;

final class MessageCountListener implements MessageService.InboxCountListener {

	final Activity activity;
	
	MessageCountListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCountLoaded(int count) {
		if (count > 0) {
			Message msg = Message.obtain(NavigationBar.favoriteHandler);
			msg.what = R.id.v_update_message;
			msg.obj = activity;
			msg.sendToTarget();
		}
		
		NavigationBar.pmCnt = count;
	}

}
