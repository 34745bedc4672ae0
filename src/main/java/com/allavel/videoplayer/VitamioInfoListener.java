/*
 * Routes Vitamio info events to the view's info listener when one is set. Only without one does
 * the view itself pause the player on code 701 and start it on code 702.
 */
package com.allavel.videoplayer;

import io.vov.vitamio.MediaPlayer;

class VitamioInfoListener implements MediaPlayer.OnInfoListener{

	final VitamioVideoView view;
	
	VitamioInfoListener(VitamioVideoView view) {
		this.view = view;
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if(view.infoListener!=null){
			view.infoListener.onInfo(mp, what, extra);
		}else if(view.mediaPlayer!=null){
			if (what == 701) {
				view.mediaPlayer.pause();
			} else if (what == 702) {
				view.mediaPlayer.start();
			}
		}
		return true;
	}

}
