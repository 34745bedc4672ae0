/*
 * Runs when the remove-favorite task fails: it clears the activity's favorite status text and
 * leaves the button still showing the favorited state.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;

import com.allavel.common.task.OnErrorListener;

class RemoveFavoriteErrorHandler extends OnErrorListener {
	final FavoriteClickListener owner;

	RemoveFavoriteErrorHandler(FavoriteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Context ctxt, Exception ex, Message msg) {
		this.owner.owner.owner.setFavoriteStatus("");
	}
}
