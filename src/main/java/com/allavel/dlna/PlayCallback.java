/*
 * Sends the AVTransport Play action and logs the outcome under the owning DlnaPlayer's tag.
 * Neither outcome changes player state; the owner sees the real state only through later transport
 * queries.
 */
package com.allavel.dlna;

import android.util.Log;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.avtransport.callback.Play;

class PlayCallback extends Play {
	final DlnaPlayer owner;
	PlayCallback(DlnaPlayer owner, Service service) {
		super(service);
		this.owner=owner;
	}

	@Override
	public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
		Log.v(this.owner.TAG,"start fails: "+defaultMsg);

	}

	@Override
	public void success(ActionInvocation actionInvocation) {
	    Log.v(this.owner.TAG,"success at start playing ");
	}
}
