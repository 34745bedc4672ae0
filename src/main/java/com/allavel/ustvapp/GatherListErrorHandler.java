/*
 * Error callback for a list request. It closes the activity's progress dialog when there is one
 * and shows a short network-problem toast; the exception is ignored.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class GatherListErrorHandler extends OnErrorListener {

	GatherListErrorHandler(GatherViewPagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(Context context, Exception ex, Message msg) {
		if(activity.jumpingDialog!=null)
			activity.jumpingDialog.dismiss();
		
		Toast.makeText(activity.context,
				activity.getString(R.string.network_problem),
				Toast.LENGTH_SHORT).show();
	}

	private final GatherViewPagerActivity activity;
}
