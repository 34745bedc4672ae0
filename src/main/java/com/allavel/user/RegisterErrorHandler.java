/*
 * Error callback for the registration task that only shows a network-failure toast; the form and
 * its input stay as they were, so the user can submit again.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class RegisterErrorHandler extends OnErrorListener {

	final FormSubmitClickListener parent;

	RegisterErrorHandler(FormSubmitClickListener parentParam) {
		this.parent = parentParam;
	}
	
	@Override
	public void onError(Context context, Exception e, Message msg) {
		Toast.makeText(context, "网络问题,提交失败", Toast.LENGTH_SHORT).show();
	}

}
