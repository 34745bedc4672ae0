/*
 * Turns the add-friend task's stored result into a short toast on the message list activity.
 */
package com.allavel.user.message;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class AddFriendSuccessHandler extends OnSuccessListener {
    final AddFriendDialogListener listener;
        
    AddFriendSuccessHandler(AddFriendDialogListener listener) {
    	this.listener = listener;

    }

	@Override
	public void onSuccess(Context cxt, Map<String, Object> data, Message msg) {
		
		String res = (String)data.get("res");
		// Only a "res" value that trims to exactly "ok" counts as success; null, "OK" or any other
		// text gives the failure toast.
		if(res!=null && res.trim().equals("ok")) {
			Toast.makeText(listener.activity.activity, "关注成功", Toast.LENGTH_SHORT).show();					
		} else  {
			Toast.makeText(listener.activity.activity, "关注失败", Toast.LENGTH_SHORT).show();
		}
		
    }
}
