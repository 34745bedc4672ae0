/*
 * Keeps the player, title and start offset for the set-URI action. Failures are only logged.
 * Success waits one second on the callback's thread, then plays and seeks.
 */
package com.allavel.dlna;

import android.util.Log;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.avtransport.callback.SetAVTransportURI;

/**
 * Sets the renderer's transport URI and, once the renderer accepts it, starts playback on the
 * owning player at the given position.
 */
class SetUriCallback extends SetAVTransportURI {
	final DlnaPlayer owner;
	final String title;
	final int milliSeconds;
	
	SetUriCallback(DlnaPlayer owner, Service service, String url, String metadata, String title, int milliSeconds) {
		super(service, url, metadata);
		this.owner = owner;
		this.title = title;
		this.milliSeconds = milliSeconds;
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse response,
			String defaultMsg) {				
		// The response can be null, so status code, message and details are logged only when it
		// exists.
		if (response != null) {
			Log.v(owner.TAG, 
					"setAVTransportURIAction1 fails. statuscode:"+response.getStatusCode()+", statusmessage"+response.getStatusMessage()+", responsedetails"+response.getResponseDetails());
		}
		if (defaultMsg != null) {
			Log.v(owner.TAG, "setAVTransportURIAction1 default failing message:"+defaultMsg);
		}
	}

	@Override
	public void success(ActionInvocation invocation) {
		try {
			// Blocks this callback's thread for one second before play and seek; an interrupt is
			// printed and playback still starts.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.v(owner.TAG, "start playing "+title);
		// play runs before seekTo, so the offset applies to the transport once it has started; an
		// offset of 0 seeks to the start.
		owner.play();
		owner.seekTo(milliSeconds);
	}
}
