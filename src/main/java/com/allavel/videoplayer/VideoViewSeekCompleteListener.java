/*
 * Forwards seek-complete events to the video view's seekCompleteListener when one is set, passing
 * the callback's player unchanged.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;


class VideoViewSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

	final VideoView view;
	
	VideoViewSeekCompleteListener(VideoView vpView) {
		this.view = vpView;
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		 if(view.seekCompleteListener != null)
			view.seekCompleteListener.onSeekComplete(mp);
	}

}
