/*
 * Error callback for the profile update request that shows one fixed failure toast, ignoring the
 * exception.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ModifyUserErrorHandler extends OnErrorListener {

    final com.allavel.user.ModifyUserActivity activity;

	ModifyUserErrorHandler(com.allavel.user.ModifyUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception e, Message msg) {
		Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
	}
}
