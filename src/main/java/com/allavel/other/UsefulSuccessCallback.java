/*
 * Passes the reply to a "useful" rating to CheckInActivity's dataHandler as a message with what 2,
 * the reply string as obj and the row index from UsefulTask as arg1. The index goes through
 * StringUtils3.toInt with 0 as its default argument.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;

import com.allavel.common.StringUtils3;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class UsefulSuccessCallback extends OnSuccessListener{
	
	final CheckInItemDialogClickListener owner;
	
	UsefulSuccessCallback(CheckInItemDialogClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message msg) {
		String res = (String)result.get("res");
		int index = StringUtils3.toInt(result.get("index"), 0);
		Message dataMessage = owner.owner.activity.dataHandler
			.obtainMessage();
		dataMessage
			.what = 2;
		dataMessage
			.obj = res;
		dataMessage.arg1 = index;
		dataMessage
			.sendToTarget();
	}

}
