/*
 * Background thread that stores the player's duration into the seek listener's shared position
 * field.
 */
package com.allavel.dlna;

class PositionFetchThread extends Thread {
	final SeekListener parent;
	
	PositionFetchThread(SeekListener parent) { super(); this.parent = parent; }
	
	public void run() {
		parent.position = parent.controller.mediaPlayer.getDuration();
	}
}
