/*
 * Success callback for a delete that keeps the user on this screen. Ids the server confirmed are
 * removed locally and the conversation is reloaded; otherwise a failure toast is shown.
 */
package com.allavel.user.message;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.List;
import java.util.Map;

class DeleteMessagesSuccessHandler extends OnSuccessListener {
	private final UserMessageDetailActivity activity;
	
	DeleteMessagesSuccessHandler(UserMessageDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Context context,Map<String, Object> data, Message parent) {
		List<String> successList = (List<String>)data.get("successList");
		if(successList.size()>0){
			String idString="";
			for(String s :successList){
				// Same joining as the exit handler: ["3"] becomes "3,0".
				idString += s +",";
			}
			MessageService.getInstance().deleteLocalMessage(context, idString+"0");
			activity.loadMessages(true);
		}else{
			Toast.makeText(activity.context,"消息删除失败",Toast.LENGTH_SHORT).show();
		}
		// Cleared on both branches, so a later dialog does not act on the message just handled.
		activity.selectedMessage = null;
	}
}
