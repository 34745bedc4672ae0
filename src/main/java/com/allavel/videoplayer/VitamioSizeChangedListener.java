/*
 * On a size change, reads the width, height and aspect ratio from the Vitamio player into the
 * view. It reapplies the layout and aspect modes only when both dimensions are nonzero.
 */
package com.allavel.videoplayer;

import io.vov.vitamio.MediaPlayer;


class VitamioSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener{

	final VitamioVideoView view;
	
	VitamioSizeChangedListener(VitamioVideoView view) {
		this.view = view;
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        view.videoAspectRatio = mp.getVideoAspectRatio();

        if (view.videoWidth != 0 && view.videoHeight != 0) {
        	view.setVideoLayout(view.layoutMode, view.aspectMode);
        }
    }
}
