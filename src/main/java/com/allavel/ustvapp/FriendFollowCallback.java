/*
 * Success handler for the friend check. It updates the follow button for userName from the task's
 * "result" value, then refreshes the row backgrounds.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class FriendFollowCallback extends OnSuccessListener {

	private final FriendDetailActivity activity;
	
	private final String userName;
	
	FriendFollowCallback(FriendDetailActivity activity, String userName) {
		this.activity = activity;
		this.userName = userName;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> resultData,
			Message msg) {
		
		Object obj = resultData.get("result");
		// obj must be present. parseBoolean yields true only for "true" in any case, and any other
		// text gives false.
		boolean result = Boolean.parseBoolean(obj.toString());
		this.activity.updateFriendButton(result, userName);
		
		this.activity.updateRowBackgrounds();
	}

}
