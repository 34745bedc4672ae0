/*
 * Stand-in for the UPnP stack's service of a device found on the network.
 */
package org.teleal.cling.model.meta;

import org.teleal.cling.StandInRenderer;
import org.teleal.cling.model.types.ServiceType;

public class RemoteService extends Service {

	public RemoteService(ServiceType serviceType, String[] actionNames, StandInRenderer renderer) {
		super(serviceType, actionNames, renderer);
	}
}
