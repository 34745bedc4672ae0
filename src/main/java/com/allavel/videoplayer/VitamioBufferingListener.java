/*
 * Stores each buffering percentage from the Vitamio player in the view's bufferPercent field. It
 * then forwards the value to the view's buffering listener if one is set.
 */
package com.allavel.videoplayer;

import io.vov.vitamio.MediaPlayer;


class VitamioBufferingListener implements MediaPlayer.OnBufferingUpdateListener{

	final VitamioVideoView view;
	
	VitamioBufferingListener(VitamioVideoView view) {
		this.view = view;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		view.bufferPercent = percent;
		if(view.bufferingListener != null)
			view.bufferingListener.onBufferingUpdate(mp, percent);
	}
}
