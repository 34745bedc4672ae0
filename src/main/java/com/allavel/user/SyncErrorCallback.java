/*
 * Error listener for the sync task that ignores the error, so a failed background sync shows
 * nothing to the user.
 */
package com.allavel.user;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class SyncErrorCallback extends OnErrorListener {
	final ShareServiceFactory owner;

	SyncErrorCallback(ShareServiceFactory owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Context ctx, Exception e, Message msg) {
	}
}
