package com.allavel.user;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

/**
 * Task errors are dropped here and show no message.
 */
class BindErrorHandler3 extends OnErrorListener {
		final BindClickListener2 outer;
		BindErrorHandler3(BindClickListener2 outer) {
			this.outer = outer;
		}
		@Override
		public void onError(Context context, Exception e, Message msg) {
		}
	}
