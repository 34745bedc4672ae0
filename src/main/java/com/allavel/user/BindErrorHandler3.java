/*
 * The exception and message are not inspected, so every failure of the bind task gets the same
 * fixed toast text.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

/**
 * Task errors are shown here as a short message.
 */
class BindErrorHandler3 extends OnErrorListener {
		final BindClickListener2 outer;
		BindErrorHandler3(BindClickListener2 outer) {
			this.outer = outer;
		}
		@Override
		public void onError(Context context, Exception e, Message msg) {
			Toast.makeText(context, "网络问题,绑定失败", Toast.LENGTH_SHORT).show();
		}
	}
