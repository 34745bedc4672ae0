/*
 * Handles RegTask's result. Code 1 stores the new username and password in UserService, shows a
 * success toast, triggers the new-message notification and finishes the registration screen. Code
 * 0 shows the server's message as a toast. Any other code does nothing.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.message.MessageService;

import java.util.Map;

class RegSuccessCallback extends OnSuccessListener {
	final RegClickListener listener;
	final String password;
	final String username;
	RegSuccessCallback(RegClickListener listener, String password, String username) {
		this.listener = listener;
		this.password = password;
		this.username = username;
	}
	@Override
	public void onSuccess(Context context, Map<String, Object> taskResults, Message message) {
		UserService service = UserService.getInstance();
		UserResult result = (UserResult)taskResults.get("UserResult");
		if(result.getCode() == 1) {
			service.setPassword(this.password);
			service.setUsername(this.username);	
			Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
			MessageService.getInstance().showNewMessageNotification(context);
			this.listener.activity.finish();
		} else if(result.getCode() == 0) {
			Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
		}		
	}
}
