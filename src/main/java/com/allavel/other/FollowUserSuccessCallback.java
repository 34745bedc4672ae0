/*
 * Forwards the follow result string from FollowUserTask to CheckInActivity's dataHandler as a
 * message with what 0 and the string as obj. The activity is reached through the dialog listener
 * and its CheckInItemClickListener.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class FollowUserSuccessCallback extends OnSuccessListener{

	final CheckInItemDialogClickListener owner;
	
	FollowUserSuccessCallback(CheckInItemDialogClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message msg) {
		String addFriendResult = (String)result.get("result");
		Message dataMessage = owner.owner.activity.dataHandler
			.obtainMessage();
		dataMessage
			.what = 0;
		dataMessage
			.obj = addFriendResult;
		dataMessage
			.sendToTarget();
	}

}
