/*
 * Sends AVTransport Stop for DlnaPlayer.stop and logs the result under the owner's tag; unlike
 * RetryStopCallback, it loads nothing afterwards. On failure, the invocation's failure is printed
 * to standard error.
 */
package com.allavel.dlna;

import android.util.Log;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.avtransport.callback.Stop;

class StopCallback extends Stop {
	final DlnaPlayer owner;
	StopCallback(DlnaPlayer owner, Service service) {
		super(service);
		this.owner=owner;
	}

	@Override
	public void failure(ActionInvocation actionInvocation, UpnpResponse operation, final String defaultMsg) {
		Log.v(owner.TAG,"stopping fails: "+defaultMsg);
		actionInvocation.getFailure().printStackTrace(System.err);
	}

	@Override
	public void success(ActionInvocation actionInvocation) {
		Log.v(owner.TAG,"stopping succeeds");

	}

}
