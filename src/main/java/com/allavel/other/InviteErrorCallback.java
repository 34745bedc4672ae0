/*
 * Task error listener that ignores the exception and message and shows a long toast, saying the
 * invite code could not be submitted and asking the user to check the network.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class InviteErrorCallback extends OnErrorListener {
	final KSAboutActivity activity;

	InviteErrorCallback(KSAboutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception ex, Message msg) {
		Toast.makeText(context, "邀请码提交失败，请检查网络", Toast.LENGTH_LONG).show();
	}

}
