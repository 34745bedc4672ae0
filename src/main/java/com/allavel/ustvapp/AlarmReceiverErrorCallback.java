/*
 * Error listener tied to an AlarmReceiver; its onError body is empty, so a failed task leaves no
 * toast, log or state change.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class AlarmReceiverErrorCallback extends OnErrorListener {
	final AlarmReceiver receiver;

	AlarmReceiverErrorCallback(AlarmReceiver receiver) {
		super();
		this.receiver = receiver;
	}
	  
	@Override
	public void onError(Context context, Exception e, Message msg) {
		
	}

}
