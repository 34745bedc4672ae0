/*
 * Success callback for a delete that leaves the detail screen. If the server confirmed at least
 * one id, it removes those messages locally and returns to the message list. Otherwise it shows a
 * failure toast.
 */
package com.allavel.user.message;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.List;
import java.util.Map;

class DeleteMessagesExitHandler extends OnSuccessListener {
	private final UserMessageDetailActivity activity;
	
	DeleteMessagesExitHandler(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(final Context context, Map<String, Object> data,
			Message parent) {
		List<String> successList = (List<String>)data.get("successList");
		if(successList.size()>0){
			String idString="";
			for(String s :successList){
				// Each id gets a trailing comma and then "0" is appended, so ["5","7"] becomes
				// "5,7,0" with no dangling separator.
				idString += s +",";
			}
			MessageService.getInstance().deleteLocalMessage(context, idString+"0");
			// Starts the list screen and then finishes this one, so the detail screen is not left
			// behind it.
			Intent intent = new Intent();
			intent.setClass(activity.context, UserMessageListActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}else{
			Toast.makeText(activity.context,"消息删除失败",Toast.LENGTH_SHORT).show();
		}
	}
}
