/*
 * Click handler that requests the section after the current one, passing the current index plus
 * one with no bounds check here.
 */
package com.allavel.videoplayer;

import android.view.View;

class ThirdPartyNextSectionClickListener implements View.OnClickListener {
	final ThirdPartyVideoPlayerActivity activity;
	ThirdPartyNextSectionClickListener(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.requestPlayback(activity.currentUrlIndex + 1);
	}
}
