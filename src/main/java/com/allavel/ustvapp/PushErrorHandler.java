/*
 * Reports a failed push task by showing the push_error_label string in a long toast. The exception
 * and message are not inspected, so every failure looks the same to the user.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.task.OnErrorListener;

class PushErrorHandler extends OnErrorListener {
	final AssetActivity activity;
	
	PushErrorHandler(AssetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception e, Message msg) {
		Toast toast = Toast.makeText(context, activity.getString(AppResources.StringResources.push_error_label), Toast.LENGTH_LONG);
		toast.show();
	}
}
