/*
 * Shows a short retry toast when the share task reports an error; the exception and message are
 * not inspected.
 */
package com.allavel.user.share;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ShareErrorCallback extends OnErrorListener
{
	final ShareManager owner;
	final Activity activity;

	ShareErrorCallback(ShareManager owner, Activity activity)
	{
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception exception, Message message)
	{
		Toast.makeText(activity, "分享失败,请重试.", Toast.LENGTH_SHORT).show();
	}
}
