/*
 * Relays a finished submission's result to CheckInActivity's postHandler: the map's msgType
 * becomes the message's what, and its msgObj, cast to ExchangeInfo, becomes obj. CheckInSubmitTask
 * puts both keys on every path it returns from. A missing msgType would fail the Integer unboxing
 * with a NullPointerException.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnSuccessListener;
import com.allavel.exchange.info.ExchangeInfo;

import java.util.Map;

class CheckInResultHandler extends OnSuccessListener{
	
	final CheckInActivity activity;
	
	CheckInResultHandler(CheckInActivity activity){
		this.activity = activity;
	}

	
	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message msg) {
		int msgType = (Integer)result.get("msgType");
		ExchangeInfo comment = (ExchangeInfo)result.get("msgObj");
		Message dataMessage = activity.postHandler.obtainMessage();
		dataMessage
			.what = msgType;
		dataMessage
			.obj = comment;
		dataMessage
			.sendToTarget();

	}

}
