/*
 * Sends RenderingControl SetVolume with the level from DlnaPlayer.setVolume, widened from int to
 * long for the library call. Failures only print the message, and success needs no handling.
 */
package com.allavel.dlna;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.renderingcontrol.callback.SetVolume;

class VolumeSetCallback extends SetVolume {
	final DlnaPlayer owner;
	VolumeSetCallback(DlnaPlayer owner, Service service,long desiredVolume ) {
		super(service,desiredVolume);
		this.owner=owner;
	}

	@Override
	public void failure(ActionInvocation actionInvocation,
	                        UpnpResponse operation,
	                        String defaultMsg) {
		System.out.println(defaultMsg);
	}



}
