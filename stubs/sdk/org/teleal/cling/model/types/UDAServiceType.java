/*
 * Stand-in for the UPnP stack's service type in the UPnP forum's namespace.
 */
package org.teleal.cling.model.types;

public class UDAServiceType extends ServiceType {

	public UDAServiceType(String type, int version) {
		super("schemas-upnp-org", type, version);
	}
}
