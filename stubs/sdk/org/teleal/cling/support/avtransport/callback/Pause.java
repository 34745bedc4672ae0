/*
 * Stand-in for the UPnP stack's AVTransport Pause action callback.
 */
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class Pause extends ActionCallback {

	/**
	 * Instance 0 only; Cling also offers an instance-ID constructor.
	 */
	public Pause(Service service) {
		super(new ActionInvocation(service.getAction("Pause")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
	}

	@Override
	public void success(ActionInvocation invocation) {
	}
}
