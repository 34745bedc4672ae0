/*
 * Stores an asynchronously loaded thumbnail on the shared ShareHelper so that a later message can
 * reuse it instead of the bundled default image.
 */
package com.allavel.shareclass;

import android.graphics.Bitmap;

import com.allavel.common.ImageLoader;

class BitmapLoadCallback implements ImageLoader.BitmapCallback {
  final ShareChannelListener channelListener;
  BitmapLoadCallback(ShareChannelListener channelListener) {
    this.channelListener = channelListener;
  }
	@Override
	public void onBitmapLoaded(Bitmap bitmap,
			String url) {
		channelListener.helper.thumbnail = bitmap;
		
	}
}
