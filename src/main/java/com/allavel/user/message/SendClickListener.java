/*
 * Click handler for the send button. It gathers the typed text and the conversation's identifiers
 * from the activity and passes them to the activity's sendMessage.
 */
package com.allavel.user.message;

import android.view.View;
import android.widget.EditText;

import com.allavel.AppResources;
import com.allavel.user.UserService;

class SendClickListener implements View.OnClickListener {
	private final UserMessageDetailActivity activity;
	
	SendClickListener(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		EditText contentText = (EditText)activity.findViewById(AppResources.IdResources.sendcontent);
		
		// Fills in an empty or missing username from the user service and caches it on the
		// activity, where the own-message checks also read it.
		if("".equals(activity.username)||activity.username==null){
			UserService userService = UserService.getInstance();
			activity.username = userService.getUsername();
		}
		String username = activity.username;
		String userId = activity.userId;
		// The text is passed as typed; nothing here rejects an empty message.
		String content = contentText.getText().toString();
		String sourceId = activity.sourceId;
		activity.sendMessage(username, userId, content, sourceId, activity.context);
	}
}
