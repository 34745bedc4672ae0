/*
 * Stand-in for the UPnP stack's AVTransport transport states.
 */
package org.teleal.cling.support.model;

public enum TransportState {
	STOPPED, PLAYING, TRANSITIONING, PAUSED_PLAYBACK, NO_MEDIA_PRESENT;

	public String getValue() {
		return name();
	}
}
