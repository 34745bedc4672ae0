/*
 * Shows the exception message of a failed follow request as a long toast in the supplied context;
 * the stored listener is not used.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class FollowUserErrorCallback extends OnErrorListener{
	
	final CheckInItemDialogClickListener owner;
	
	FollowUserErrorCallback(CheckInItemDialogClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onError(Context context, Exception e, Message msg) {
		Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

	}

}
