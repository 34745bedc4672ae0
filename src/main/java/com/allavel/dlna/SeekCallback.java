/*
 * Sends AVTransport Seek to the target string built by DlnaPlayer.seekTo, such as "01:02:03",
 * using the library's default seek mode. Only failures are logged.
 */
package com.allavel.dlna;

import android.util.Log;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.avtransport.callback.Seek;

class SeekCallback extends Seek {
	final DlnaPlayer owner;
	SeekCallback(DlnaPlayer owner, Service service, String hour) {
		super(service,hour);
		this.owner=owner;
	}

	@Override
	public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
		Log.v(this.owner.TAG,"seeking fails: "+defaultMsg);
	}
}
