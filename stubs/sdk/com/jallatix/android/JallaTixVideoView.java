/*
 * Stand-in for the ad SDK's video view: a VideoView that tells a listener when playback starts and
 * pauses.
 */
package com.jallatix.android;

import android.content.Context;
import android.widget.VideoView;

public class JallaTixVideoView extends VideoView {
	public interface MediaPlayPauseListener {
		void onMediaPlay();

		void onMediaPause();
	}

	private MediaPlayPauseListener mediaPlayPauseListener;

	public JallaTixVideoView(Context context) {
		super(context);
	}

	public void setMediaPlayPauseListener(MediaPlayPauseListener listener) {
		this.mediaPlayPauseListener = listener;
	}

	@Override
	public void start() {
		super.start();
		if (mediaPlayPauseListener != null) {
			mediaPlayPauseListener.onMediaPlay();
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (mediaPlayPauseListener != null) {
			mediaPlayPauseListener.onMediaPause();
		}
	}
}
