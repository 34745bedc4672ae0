/*
 * On a playback task failure, dismisses any progress dialog and shows the exception's own message
 * as a long toast, so the text depends on what the worker threw.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class PlayErrorHandler extends OnErrorListener {
	final MovieAssetActivity activity;

	PlayErrorHandler(MovieAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context appContext, Exception e, Message message) {
		if (activity.progressDialog != null) activity.progressDialog.dismiss();
		Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
	}
	
}
