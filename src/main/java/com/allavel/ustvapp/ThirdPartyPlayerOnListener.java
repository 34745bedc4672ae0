/*
 * Dialog handler that sets the third-party player preference to true and then fetches the video
 * URL for the stored request.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.SiteUrlBuilder.UrlEntry;

class ThirdPartyPlayerOnListener implements DialogInterface.OnClickListener {
	final MovieEpisodeActivity activity;
	final UrlEntry request;

	ThirdPartyPlayerOnListener(MovieEpisodeActivity activity, UrlEntry request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The preference is written before fetchVideoUrl runs, so the new value is already saved
		// when the fetch starts.
		PreferenceUtil.putDefaultBooleanPref(activity, activity.getString(R.string.setting_thirdparty_videoplayer_key), true);
		activity.fetchVideoUrl(request);
	}
}
