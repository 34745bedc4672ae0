/*
 * Shows the same load-failure dialog as the missing-asset case in EpisodeAssetDetailsCallback when
 * the load task fails, without inspecting the exception. Retry calls activity.loadEpisodes(false)
 * and go-back finishes the activity. The activity field is package-visible for those two
 * listeners.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class EpisodeAssetErrorCallback extends OnErrorListener {

	final EpisodeAssetActivity activity;
	
	EpisodeAssetErrorCallback(EpisodeAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Exception exception, Message msg) {
		
		AlertDialog myAd = new AlertDialog.Builder(context)
        .setIcon(R.drawable.ksicon)
        .setTitle(R.string.app_name)
        .setMessage(R.string.get_videoinfo_fail)
        .setPositiveButton(R.string.get_videoinfo_retry, new EpisodeAssetErrorRetryClickListener(this))
        .setNegativeButton(R.string.get_videoinfo_goback, new EpisodeAssetErrorGoBackClickListener(this))
		.create();
		myAd.show();
	}

}
