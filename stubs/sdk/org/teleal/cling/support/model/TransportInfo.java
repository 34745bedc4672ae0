/*
 * Stand-in for the UPnP stack's AVTransport GetTransportInfo result.
 */
package org.teleal.cling.support.model;

import java.util.Map;

public class TransportInfo {

	private final TransportState currentTransportState;
	private final TransportStatus currentTransportStatus;
	private final String currentSpeed;

	public TransportInfo(Map<String, Object> args) {
		// An unknown state or status name throws IllegalArgumentException here, while Cling's
		// TransportInfo maps it to CUSTOM.
		currentTransportState = TransportState.valueOf(String.valueOf(args.get("CurrentTransportState")));
		currentTransportStatus = TransportStatus.valueOf(String.valueOf(args.get("CurrentTransportStatus")));
		currentSpeed = String.valueOf(args.get("CurrentSpeed"));
	}

	public TransportState getCurrentTransportState() {
		return currentTransportState;
	}

	public TransportStatus getCurrentTransportStatus() {
		return currentTransportStatus;
	}

	public String getCurrentSpeed() {
		return currentSpeed;
	}
}
