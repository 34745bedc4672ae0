/*
 * Stand-in for the UPnP stack's device: its details and services.
 */
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.ServiceType;

public abstract class Device {

	private final DeviceDetails details;
	protected final Service[] services;

	protected Device(DeviceDetails details, Service[] services) {
		this.details = details;
		this.services = services;
	}

	public DeviceDetails getDetails() {
		return details;
	}

	public String getDisplayString() {
		return details.getFriendlyName();
	}

	/** The stand-in network describes its devices completely when they are found. */
	public boolean isFullyHydrated() {
		return true;
	}

	/** The first service of the type, in that version or a later one. */
	public Service findService(ServiceType serviceType) {
		for (Service service : services) {
			if (service.getServiceType().implementsVersion(serviceType)) {
				return service;
			}
		}
		return null;
	}
}
