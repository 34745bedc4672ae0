/*
 * UI-thread step of the play/pause toggle: it pauses if the sampled state was playing and plays
 * otherwise, then refreshes the pause button.
 */
package com.allavel.dlna;

class PlayToggleRunnable implements Runnable {
	final PlayingCheckRunnable parent;
	final boolean playing;
	
	PlayToggleRunnable(PlayingCheckRunnable parent, boolean playing) { this.parent = parent;  this.playing = playing; }

	@Override
	public void run() {
       if (playing) {
    	   parent.controller.mediaPlayer.pause();
       }   else {  	   
    	   parent.controller.mediaPlayer.play();
       }	             
       
       parent.controller.updatePauseButton();	    		   
	}
}
