/*
 * Stand-in for the UPnP stack's device found on the network.
 */
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.ServiceType;

public class RemoteDevice extends Device {

	public RemoteDevice(DeviceDetails details, RemoteService[] services) {
		super(details, services);
	}

	@Override
	public RemoteService findService(ServiceType serviceType) {
		return (RemoteService) super.findService(serviceType);
	}
}
