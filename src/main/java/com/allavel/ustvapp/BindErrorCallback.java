/*
 * Error callback for account binding that ignores the exception and message and shows a short
 * toast saying binding failed because of a network problem.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class BindErrorCallback extends OnErrorListener {
	
	final BindAccountClickListener owner;
	
	BindErrorCallback(BindAccountClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError(Context context, Exception e, Message message) {
		Toast.makeText(context, "网络问题,绑定失败", Toast.LENGTH_SHORT).show();
	}
	
}
