/*
 * Stand-in for the UPnP stack's RenderingControl SetVolume action callback.
 */
package org.teleal.cling.support.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class SetVolume extends ActionCallback {

	public SetVolume(Service service, long newVolume) {
		super(new ActionInvocation(service.getAction("SetVolume")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
		actionInvocation.setInput("Channel", "Master");
		// The volume goes in as unchecked text; Cling wraps it in UnsignedIntegerTwoBytes, which
		// rejects values outside 0 to 65535.
		actionInvocation.setInput("DesiredVolume", Long.toString(newVolume));
	}

	@Override
	public void success(ActionInvocation invocation) {
	}
}
