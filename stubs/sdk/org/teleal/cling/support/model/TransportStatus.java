/*
 * Stand-in for the UPnP stack's AVTransport transport status values.
 */
package org.teleal.cling.support.model;

public enum TransportStatus {
	OK, ERROR_OCCURRED;

	public String getValue() {
		return name();
	}
}
