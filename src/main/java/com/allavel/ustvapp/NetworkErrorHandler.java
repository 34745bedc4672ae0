/*
 * On task failure, closes the activity's progress dialog if one exists and shows the
 * R.string.network_problem toast; the exception itself is not shown.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class NetworkErrorHandler extends OnErrorListener {
	final MovieAssetActivity activity;
	
	NetworkErrorHandler(MovieAssetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(Context appContext, Exception e, Message message) {
		if (activity.progressDialog != null) activity.progressDialog.dismiss();
		Toast.makeText(activity.activityContext, activity.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
	}
	
}
