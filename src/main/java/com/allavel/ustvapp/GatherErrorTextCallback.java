/*
 * Error callback that puts the network-problem string into a given TextView and makes it visible,
 * so a failed load leaves a message where content would be; the exception is not shown.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.allavel.common.task.OnErrorListener;

class GatherErrorTextCallback extends OnErrorListener {

	GatherErrorTextCallback(GatherViewPagerActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onError(Context context, Exception ex, Message msg) {
		textView.setText(activity.getString(R.string.network_problem));
		textView.setVisibility(View.VISIBLE);
	}

	private final GatherViewPagerActivity activity;
	private final TextView textView;
}
