/*
 * Shows a failed background task's exception message as a long toast in the context the task
 * runner supplies; the stored CheckInActivity is not consulted when reporting.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class CheckInErrorCallback extends OnErrorListener{
	
	final CheckInActivity activity;
	
	CheckInErrorCallback(CheckInActivity activity){
		this.activity = activity;
	}

	
	@Override
	public void onError(Context context, Exception e, Message msg) {
		Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
	}

}
