/*
 * Long-press handler for a message row. It makes the row's tagged message the selected one, then
 * shows the own-message dialog if the current user sent it, or else the other-message dialog.
 */
package com.allavel.user.message;

import android.view.View;

class MessageItemLongClickListener implements View.OnLongClickListener {
	private final UserMessageDetailActivity.MessageAdapter adapter;
	
	MessageItemLongClickListener(UserMessageDetailActivity.MessageAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public boolean onLongClick(View v) {
		// The row's tag must hold a UserMessage.
		adapter.activity.selectedMessage = (UserMessage)v.getTag();
		if(adapter.activity.selectedMessage.getSenderId().equals(adapter.activity.username)){
			adapter.activity.createOwnMessageDialog().show();
		}else{
			adapter.activity.createOtherMessageDialog().show();
		}
		return true;
	}
	
}
