/*
 * Runs the service's playback-finished check off the handler's thread.
 */
package com.allavel.dlna;

class RefreshThread extends Thread {
	final RefreshHandler handler;
	
	RefreshThread(RefreshHandler handler) { 
		this.handler = handler;
	}
	
	@Override
	public void run() {
		handler.service.checkPlaybackFinished();	
	}
}
