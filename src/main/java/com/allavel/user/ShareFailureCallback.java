/*
 * Error listener for the dialog-driven share task; it only shows a network-failure toast and,
 * unlike ShareErrorCallback, stays on the current screen.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ShareFailureCallback extends OnErrorListener {
	final SubmitShareDialogListener owner;

	ShareFailureCallback(SubmitShareDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Context ctx, Exception e, Message msg) {

		Toast.makeText(ctx, "网络问题,分享失败", Toast.LENGTH_SHORT).show();
	}
}
