/*
 * Stand-in for the UPnP stack's AVTransport Seek action callback.
 */
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class Seek extends ActionCallback {

	/**
	 * Instance 0, REL_TIME only; Cling can also take ID and mode.
	 */
	public Seek(Service service, String relativeTimeTarget) {
		super(new ActionInvocation(service.getAction("Seek")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
		actionInvocation.setInput("Unit", "REL_TIME");
		actionInvocation.setInput("Target", relativeTimeTarget);
	}

	@Override
	public void success(ActionInvocation invocation) {
	}
}
