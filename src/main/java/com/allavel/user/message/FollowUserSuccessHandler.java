/*
 * Success callback for the follow request that reports success only when the server result equals
 * "ok", and failure for any other value.
 */
package com.allavel.user.message;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class FollowUserSuccessHandler extends OnSuccessListener {
	private final UserMessageDetailActivity activity;
	
	FollowUserSuccessHandler(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Context context,
			Map<String, Object> data, Message parent) {
		String result = (String)data.get("result");
		// The check trims the result and ignores case, so " ok " and "OK" both count as success.
		if("ok".equalsIgnoreCase(result.trim())) {
			 Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
		}else{
			 Toast.makeText(context,"关注失败",Toast.LENGTH_SHORT).show();
		}
	}
}
