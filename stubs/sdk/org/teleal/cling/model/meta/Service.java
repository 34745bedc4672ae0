/*
 * Stand-in for the UPnP stack's service: its type, its actions, and the renderer that carries
 * them out.
 */
package org.teleal.cling.model.meta;

import org.teleal.cling.StandInRenderer;
import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.types.ServiceType;

import java.util.HashMap;
import java.util.Map;

public abstract class Service {

	private final ServiceType serviceType;
	private final StandInRenderer renderer;
	private final Map<String, Action> actions = new HashMap<String, Action>();

	protected Service(ServiceType serviceType, String[] actionNames, StandInRenderer renderer) {
		this.serviceType = serviceType;
		this.renderer = renderer;
		for (String name : actionNames) {
			actions.put(name, new Action(name, this));
		}
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public Action getAction(String name) {
		return actions.get(name);
	}

	public boolean hasActions() {
		return !actions.isEmpty();
	}

	/** Carries the invocation out on the device; called by ActionCallback.run(). */
	public void invoke(ActionInvocation invocation) throws ActionException {
		renderer.invoke(invocation);
	}
}
