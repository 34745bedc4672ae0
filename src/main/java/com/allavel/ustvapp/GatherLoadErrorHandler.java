/*
 * Shows a dialog when video info fails to load. Retry goes through GatherRetryClickListener to
 * call startVideoInfoTask again, and go back goes through GatherFinishClickListener to finish the
 * activity. Both reach the activity through the package-visible field.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class GatherLoadErrorHandler extends OnErrorListener {

	GatherLoadErrorHandler(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onError(Context context, Exception ex, Message msg) {
    	new AlertDialog.Builder(context).setIcon(R.drawable.ksicon)
        .setMessage(R.string.get_videoinfo_fail)
        .setPositiveButton(R.string.get_videoinfo_retry,
                new GatherRetryClickListener(this))
        .setNegativeButton(R.string.get_videoinfo_goback,
                new GatherFinishClickListener(this)).create().show();
	
    }

    final GatherViewPagerActivity activity;
}
