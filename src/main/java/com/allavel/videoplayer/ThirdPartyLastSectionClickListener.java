/*
 * Click handler that requests playback of the last section, whose index is the URL list size minus
 * one.
 */
package com.allavel.videoplayer;

import android.view.View;

class ThirdPartyLastSectionClickListener implements View.OnClickListener {
	final ThirdPartyVideoPlayerActivity activity;
	ThirdPartyLastSectionClickListener(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.requestPlayback(activity.urls.size() - 1);
	}
}
