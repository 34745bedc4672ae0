/*
 * Success callback for sending a reply. On "ok" it shows a sent toast, empties the input, resets
 * the button label, clears the selection and reloads the conversation. On "failed" it shows a
 * failure toast, and any other result string is shown as is.
 */
package com.allavel.user.message;

import android.content.Context;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class SendMessageSuccessHandler extends OnSuccessListener {
	private final UserMessageDetailActivity activity;
	
	SendMessageSuccessHandler(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Context context,
			Map<String, Object> data, Message parent) {
		String result = (String)data.get("result");
		// The match is exact and case-sensitive, unlike the follow handler's check.
		if(result.equals("ok")){
			Toast.makeText(context,"消息发成功",Toast.LENGTH_SHORT).show();
			EditText contentText = (EditText)activity.findViewById(AppResources.IdResources.sendcontent);
			contentText.setText("");
			Button sendbtn = (Button) activity.findViewById(AppResources.IdResources.send_button);
			sendbtn.setText("发送");
			activity.selectedMessage = null;
			activity.loadMessages(true);
		}else if(result.equals("failed")){
			Toast.makeText(context,"消息发送失败",Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(context,result,Toast.LENGTH_SHORT).show();
		}
	}
}
