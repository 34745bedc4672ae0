/*
 * Error callback for resuming a download that keeps the row's text and image views. It hands the
 * reset to a runnable on the UI thread, because the error may arrive on another thread.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.common.task.OnErrorListener;

class ResumeErrorCallback extends OnErrorListener{
	NewDownServiceActivity activity;
	ImageView imageView;
	TextView textView;


	ResumeErrorCallback(NewDownServiceActivity activity, TextView textView,
			ImageView imageView) {
		this.activity = activity;
		this.textView = textView;
		this.imageView = imageView;
	}

	@Override
	public void onError(Context context,Exception e,Message msg){
		// View updates must run on the UI thread, so the work is posted rather than done here.
		activity.runOnUiThread(new ResumeErrorRunnable(this));
	}

}
