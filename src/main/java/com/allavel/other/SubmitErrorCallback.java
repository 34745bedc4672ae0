/*
 * Error listener for the feedback submit task that ignores the failure; the only text the user
 * sees is whatever SubmitWaitTask posted before the error.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class SubmitErrorCallback extends OnErrorListener {

	SubmitErrorCallback(final OpinionSubmitClickListener owner) {
		this.owner = owner;
	}

	final OpinionSubmitClickListener owner;

	@Override
	public void onError(Context context, Exception exception, Message msg) {
		// Do nothing
	}

}
