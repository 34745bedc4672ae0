/*
 * Error callback for the field editor's background update that tells the user the change failed
 * with one fixed short toast.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class EditUserErrorHandler extends OnErrorListener {
	EditUserErrorHandler(
			com.allavel.user.EditUserActivity activity) {
		super();
		this.activity = activity;
	}

    final com.allavel.user.EditUserActivity activity;

	@Override
	public void onError(Context context, Exception e, Message msg) {
		// The exception and message are ignored, so every kind of failure shows the same text.
		Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
	}

}
