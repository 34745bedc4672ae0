package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

/**
 * Error callback for the blog forward task: whatever exception arrives, it shows the
 * operate_failure string as a long toast.
 */
class BlogForwardErrorCallback extends OnErrorListener {
	final BlogForwardClickListener owner;
	
	BlogForwardErrorCallback(BlogForwardClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onError(Context context, Exception e, Message msg) {
		// The exception itself is neither shown nor logged.
		Toast.makeText(context,owner.activity.getString(R.string.operate_failure), Toast.LENGTH_LONG).show();
		
	}
}
