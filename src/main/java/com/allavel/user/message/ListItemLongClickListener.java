/*
 * Long-press handler on the message list that looks up the item at the pressed position and shows
 * the add-friend dialog for it.
 */
package com.allavel.user.message;

import android.view.View;
import android.widget.AdapterView;

class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final UserMessageListActivity activity;
	
	ListItemLongClickListener(UserMessageListActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		UserMessageListActivity.UserMessageItem messageItem = (UserMessageListActivity.UserMessageItem)activity.getItemAt(position);
		activity.createAddFriendDialog(messageItem).show();
		// Returning true consumes the long press, so no ordinary item click follows.
		return true;
	}
}
