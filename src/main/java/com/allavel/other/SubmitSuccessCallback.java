/*
 * Success listener for the feedback submit task with an empty body, because SubmitWaitTask already
 * posts the result text to the activity itself.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class SubmitSuccessCallback extends OnSuccessListener {

	SubmitSuccessCallback(final OpinionSubmitClickListener owner) {
		this.owner = owner;
	}

	final OpinionSubmitClickListener owner;

	@Override
	public void onSuccess(Context context, Map<String, Object> results, Message msg) {
		// Do nothing
	}

}
