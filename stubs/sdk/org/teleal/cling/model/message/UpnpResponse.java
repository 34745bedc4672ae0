/*
 * Stand-in for the UPnP stack's HTTP response status. The stand-in network has no HTTP layer, so
 * callbacks are handed null for it.
 */
package org.teleal.cling.model.message;

public class UpnpResponse {

	private int statusCode;
	private String statusMessage;

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getResponseDetails() {
		return statusCode + " " + statusMessage;
	}
}
