/*
 * Click handler that asks the third-party player activity to play its first section, index 0.
 */
package com.allavel.videoplayer;

import android.view.View;

class ThirdPartyFirstSectionClickListener implements View.OnClickListener {
	final ThirdPartyVideoPlayerActivity activity;
	ThirdPartyFirstSectionClickListener(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.requestPlayback(0);
	}
}
