/*
 * Stand-in for the UPnP stack's device hosted by this app. The app hosts none.
 */
package org.teleal.cling.model.meta;

public class LocalDevice extends Device {

	private LocalDevice(DeviceDetails details, Service[] services) {
		super(details, services);
	}
}
