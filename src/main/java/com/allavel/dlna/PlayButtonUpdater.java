/*
 * Runs on the UI thread with a play state sampled by PlayStateUpdater. It shows a pause icon while
 * playing and a play icon otherwise. When a DLNA service exists, it also enables or disables the
 * previous and next buttons from the playlist size and play index, skipping any button that is
 * null.
 */
package com.allavel.dlna;

import com.allavel.AppResources.DrawableResources;

class PlayButtonUpdater implements Runnable {
	final PlayStateUpdater parent;
	final boolean playing;
	
	PlayButtonUpdater(PlayStateUpdater parent, boolean playing) { this.parent = parent;  this.playing = playing; }

	@Override
	public void run() {
       if (playing) {
    	   parent.playButton.setImageResource(DrawableResources.dlna_pause);
       }   else { 
    	   parent.playButton.setImageResource(DrawableResources.dlna_play);
       }
       
       if (parent.controller.mediaPlayer.getDlnaService() != null) {
	       // Previous is enabled only when there is more than one item and the index is not 0, so
	       // size 3 at index 0 disables it.
	       if (parent.controller.mediaPlayer.getDlnaService().getPlaylistSize() > 1 && 
	    		   parent.controller.mediaPlayer.getDlnaService().getPlayIndex() != 0) {
	    	   if (parent.controller.prevButton != null) 
	    		   parent.controller.prevButton.setEnabled(true);
	       } else {
	    	   if (parent.controller.prevButton != null)
	    		   parent.controller.prevButton.setEnabled(false);
	       }
	       // Next is enabled when there is more than one item and the index differs from the size,
	       // so size 3 at index 2 enables it.
	       if (parent.controller.mediaPlayer.getDlnaService().getPlaylistSize() > 1 && 
	    		   parent.controller.mediaPlayer.getDlnaService().getPlayIndex() != 
	    		   parent.controller.mediaPlayer.getDlnaService().getPlaylistSize()) {
	    	   if (parent.controller.nextButton != null)
	    		   parent.controller.nextButton.setEnabled(true);
	       } else {
	    	   if (parent.controller.nextButton != null)
	    		   parent.controller.nextButton.setEnabled(false);
	       }
       }	       
	}
}
