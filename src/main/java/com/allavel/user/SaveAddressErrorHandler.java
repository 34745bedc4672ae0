/*
 * Error listener for the address save task: any exception shows the same failure toast and leaves
 * the activity open, while the success path may finish it.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class SaveAddressErrorHandler extends OnErrorListener {
		
		final CountyActivity activity;
		
		SaveAddressErrorHandler(CountyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onError(Context context, Exception e, Message msg) {
			Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
		}
		
	}
