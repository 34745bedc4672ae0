/*
 * Reacts to MessageFetchTask's "result". A non-blank reply only shows a toast, while a blank one
 * switches the follow button to the send_message text, adds an info row and refreshes row
 * backgrounds. It relies on the task never storing null.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class SendMessageSuccessHandler extends OnSuccessListener {
	final FriendFollowClickListener owner;

	SendMessageSuccessHandler(FriendFollowClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message msg) {
		if (!"".equalsIgnoreCase(((String) result.get("result")).trim())) {
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
		} else {
			this.owner.followButton.setText(this.owner.activity
					.getString(com.allavel.AppResources.StringResources.send_message));
			Toast
					.makeText(context, "", Toast.LENGTH_SHORT)
					.show();
			this.owner.activity.addInfoRow("", "", 0);
			this.owner.activity.updateRowBackgrounds();
		}
	}
}
