/*
 * Stand-in for the UPnP stack's AVTransport Play action callback.
 */
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class Play extends ActionCallback {

	/**
	 * Instance 0, speed 1 only; Cling constructors can take either.
	 */
	public Play(Service service) {
		super(new ActionInvocation(service.getAction("Play")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
		actionInvocation.setInput("Speed", "1");
	}

	@Override
	public void success(ActionInvocation invocation) {
	}
}
