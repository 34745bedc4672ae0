/*
 * Shows a short failure toast when the add-friend task reports an error; the exception and message
 * are not used.
 */
package com.allavel.user.message;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class AddFriendErrorHandler extends OnErrorListener {
    final AddFriendDialogListener listener;
    
    AddFriendErrorHandler(AddFriendDialogListener listener) {
    	this.listener = listener;
    }
	@Override
	public void onError(Context cxt, Exception ex, Message msg) {

		// The activity's self-reference field is the activity itself.
		Toast.makeText(listener.activity.activity, "好友添加失败", Toast.LENGTH_SHORT).show();

	}
}
