/*
 * Task success callback that passes the task's "result" parameter to the owning AlarmReceiver so
 * it can notify the user.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class AlarmResultCallback extends OnSuccessListener {
	final AlarmReceiver receiver;
	
	AlarmResultCallback(AlarmReceiver _receiver)
	{
		receiver = _receiver;
	}

	@Override
    public void onSuccess(Context context, Map<String, Object> parameters,
    		Message message) {
    	//检测用户通知
		String result = (String) parameters.get("result");
		// Null, empty and whitespace-only results are dropped, so the receiver is only called when
		// there is real text.
		if (result != null && result.trim().length() > 0) {
			// 处理用户通知
			receiver.handleUserNotify(result);
		}
    }
}
