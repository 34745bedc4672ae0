/*
 * Asks the renderer's RenderingControl service for its current volume and writes the answer into
 * the ProgressBar supplied by DlnaPlayer.fetchVolume. On failure only the message is printed, and
 * the bar keeps the value it showed before.
 */
package com.allavel.dlna;

import android.widget.ProgressBar;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.renderingcontrol.callback.GetVolume;

class VolumeFetchCallback extends GetVolume {
	final DlnaPlayer owner;
	final ProgressBar bar;
	VolumeFetchCallback(DlnaPlayer owner, Service service,ProgressBar bar ) {
		super(service);
		this.owner=owner;
		this.bar=bar;
	}

	@Override
	public void failure(ActionInvocation actionInvocation,
	                        UpnpResponse operation,
	                        String defaultMsg) {
		System.out.println(defaultMsg);
	}

    @Override
    public void received(ActionInvocation actionInvocation, int currentVolume) {
        bar.setProgress(currentVolume);
    }
}
