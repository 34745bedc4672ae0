/*
 * Error callback for loading the download service: shows a long toast saying the network timed out
 * and the download service failed to load.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class DownloadServiceLoadErrorCallback	extends OnErrorListener {
		final DownloadServiceActivity activity;

		DownloadServiceLoadErrorCallback(DownloadServiceActivity activity) {
			super();
			this.activity = activity;
		}


		@Override
		public void onError(Context context, Exception exception, Message message) {
			// Every exception shows the same timeout text.
			Toast.makeText(context, "网络超时，下载服务载入失败", Toast.LENGTH_LONG).show();
		}
	}
