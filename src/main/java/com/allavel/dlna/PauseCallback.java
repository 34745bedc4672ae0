/*
 * Sends the AVTransport Pause action for a DlnaPlayer. Its failure handler is empty, so a rejected
 * pause leaves no log entry.
 */
package com.allavel.dlna;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.avtransport.callback.Pause;

class PauseCallback extends Pause {
	final DlnaPlayer owner;
	PauseCallback(DlnaPlayer owner, Service service) {
		super(service);
		this.owner=owner;
	}

	@Override
	public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
	}
}
