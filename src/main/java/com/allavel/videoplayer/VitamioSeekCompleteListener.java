/*
 * Forwards seek-complete events from the Vitamio player to the view's seekCompleteListener when
 * one is set.
 */
package com.allavel.videoplayer;

import io.vov.vitamio.MediaPlayer;


class VitamioSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

	final VitamioVideoView view;
	
	VitamioSeekCompleteListener(VitamioVideoView vpView) {
		this.view = vpView;
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if(view.seekCompleteListener != null)
			view.seekCompleteListener.onSeekComplete(mp);
	}

}
