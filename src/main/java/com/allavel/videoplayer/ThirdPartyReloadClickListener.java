/*
 * Click handler that requests playback with index -1 rather than a section number, so the current
 * section index is kept.
 */
package com.allavel.videoplayer;

import android.view.View;

class ThirdPartyReloadClickListener implements View.OnClickListener {
	final ThirdPartyVideoPlayerActivity activity;
	ThirdPartyReloadClickListener(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.requestPlayback(-1);
	}
}
