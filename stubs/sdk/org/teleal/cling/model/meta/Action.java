/*
 * Stand-in for the UPnP stack's action description: a name on a service.
 */
package org.teleal.cling.model.meta;

public class Action {

	private final String name;
	private final Service service;

	public Action(String name, Service service) {
		this.name = name;
		this.service = service;
	}

	public String getName() {
		return name;
	}

	public Service getService() {
		return service;
	}
}
