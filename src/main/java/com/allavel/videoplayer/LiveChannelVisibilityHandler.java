/*
 * Success callback that sets the live channel change button's visibility. The button shows only
 * during live playback with more than one resolution name, so a single source offers nothing to
 * switch to. It is hidden otherwise, and nothing happens when the button is null.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.os.Message;
import android.view.View;

import java.util.Map;

import com.allavel.common.task.OnSuccessListener;

class LiveChannelVisibilityHandler extends OnSuccessListener {
	final KanbaVideoPlayerActivity activity;
	
	LiveChannelVisibilityHandler(KanbaVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> params,
			Message msg) {
		if (activity.liveChangeButton != null) {
			if (activity.isLive && activity.resolutionNames != null && 1 < activity.resolutionNames.length) {
				activity.liveChangeButton.setVisibility(View.VISIBLE);
			}else {
				activity.liveChangeButton.setVisibility(View.GONE);
			}
		}
	}

	
}
