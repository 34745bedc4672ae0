/*
 * Confirm handler for the media directory prompt. If the download directory is not writable, it
 * sends message 1 to the UI handler and stops. Otherwise it records the first-setting flag and
 * calls downloadAndPlay for the stored request.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;
import android.os.Message;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.SiteUrlBuilder.UrlEntry;

class MediaDirConfirmListener2 implements DialogInterface.OnClickListener {
	final MovieEpisodeActivity activity;
	final UrlEntry request;

	MediaDirConfirmListener2(MovieEpisodeActivity activity, UrlEntry request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean writable = PreferenceUtil.isDownloadDirWritable();
		if (!writable) {
			Message msg = Message.obtain(activity.uiHandler);
			msg.what = 1;
			msg.sendToTarget();
			return;
		}

		// The flag is saved only after the writability check passes.
		PreferenceUtil.putDefaultStringPref(activity, "firstsetting_mediafiledir","1");
		activity.downloadAndPlay(request);
	}
}
