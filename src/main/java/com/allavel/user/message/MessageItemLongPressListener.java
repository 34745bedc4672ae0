/*
 * Long-press handler for a message row that acts the same as MessageItemLongClickListener: it
 * selects the tagged message and opens the own- or other-message dialog.
 */
package com.allavel.user.message;

import android.view.View;

class MessageItemLongPressListener implements View.OnLongClickListener {
	private final UserMessageDetailActivity.MessageAdapter adapter;
	
	MessageItemLongPressListener(UserMessageDetailActivity.MessageAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public boolean onLongClick(View v) {
		adapter.activity.selectedMessage = (UserMessage)v.getTag();
		// A message counts as the user's own only when the sender id equals the username exactly.
		if(adapter.activity.selectedMessage.getSenderId().equals(adapter.activity.username)){
			adapter.activity.createOwnMessageDialog().show();
		}else{
			adapter.activity.createOtherMessageDialog().show();
		}
		return true;
	}
}
