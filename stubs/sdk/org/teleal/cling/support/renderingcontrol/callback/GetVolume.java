/*
 * Stand-in for the UPnP stack's RenderingControl GetVolume action callback: hands the volume the
 * renderer reports to received().
 */
package org.teleal.cling.support.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public abstract class GetVolume extends ActionCallback {

	public GetVolume(Service service) {
		super(new ActionInvocation(service.getAction("GetVolume")));
		actionInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
		actionInvocation.setInput("Channel", "Master");
	}

	@Override
	public void success(ActionInvocation invocation) {
		// A non-numeric CurrentVolume throws here, while Cling's GetVolume reports it through
		// failure() instead.
		received(invocation, Integer.parseInt(invocation.getOutputMap().get("CurrentVolume").toString()));
	}

	public abstract void received(ActionInvocation actionInvocation, int currentVolume);
}
