/*
 * Stops the renderer before a reload, then loads the new media whatever the result. Both handlers
 * wait one second on the thread delivering the callback, then call the owner's loadMedia with the
 * stored URI, title and start offset.
 */
package com.allavel.dlna;

import android.util.Log;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.avtransport.callback.Stop;

class RetryStopCallback extends Stop {
	final DlnaPlayer owner;
	final String uri, title;
	/**
	 * Holds the start offset in milliseconds that is passed on to loadMedia.
	 */
	final int index;

	RetryStopCallback(DlnaPlayer owner, Service service, final String videoUri, final String title,int milliSeconds) {
		super(service);
		this.owner=owner;
		uri=videoUri;
		this.title=title;
		index=milliSeconds;
	}

	@Override
	public void failure(ActionInvocation actionInvocation, UpnpResponse operation,
			final String defaultMsg) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.v(owner.TAG, "stopping fails: " + defaultMsg);
		actionInvocation.getFailure().printStackTrace(System.err);
		this.owner.loadMedia(uri, title,index);
	}

	@Override
	public void success(ActionInvocation actionInvocation) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.v(owner.TAG, "stopping succeeds");
		this.owner.loadMedia(uri, title,index);
	}

}
