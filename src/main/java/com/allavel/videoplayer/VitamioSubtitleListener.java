/*
 * Forwards both kinds of Vitamio subtitle update, text and bitmap pixels with their width and
 * height, to the view's subtitle listener. When no listener is set, the updates are dropped.
 */
package com.allavel.videoplayer;

import io.vov.vitamio.MediaPlayer;

class VitamioSubtitleListener implements MediaPlayer.OnSubtitleUpdateListener{

	final VitamioVideoView view;
	
	VitamioSubtitleListener(VitamioVideoView view) {
		this.view = view;
	}

	@Override
	public void onSubtitleUpdate(String text) {
		if(view.subtitleListener != null)
			view.subtitleListener.onSubtitleUpdate(text);
	}

	@Override
	public void onSubtitleUpdate(byte[] pixels, int width, int height) {
		if(view.subtitleListener != null)
			view.subtitleListener.onSubtitleUpdate(pixels, width, height);
	}
}
