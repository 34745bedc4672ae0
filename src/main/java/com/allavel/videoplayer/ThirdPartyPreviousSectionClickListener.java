/*
 * Click handler that requests the section before the current one, passing the current index minus
 * one with no bounds check here.
 */
package com.allavel.videoplayer;

import android.view.View;

class ThirdPartyPreviousSectionClickListener implements View.OnClickListener {
	final ThirdPartyVideoPlayerActivity activity;
	ThirdPartyPreviousSectionClickListener(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.requestPlayback(activity.currentUrlIndex - 1);
	}
}
