/*
 * Stand-in for the UPnP stack's AVTransport SetAVTransportURI action callback.
 */
package org.teleal.cling.support.avtransport.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class SetAVTransportURI extends ActionCallback {

	/**
	 * Instance 0 only; Cling also has constructors taking an instance ID.
	 */
	public SetAVTransportURI(Service service, String uri, String metadata) {
		super(new ActionInvocation(service.getAction("SetAVTransportURI")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
		actionInvocation.setInput("CurrentURI", uri);
		actionInvocation.setInput("CurrentURIMetaData", metadata);
	}

	@Override
	public void success(ActionInvocation invocation) {
	}
}
