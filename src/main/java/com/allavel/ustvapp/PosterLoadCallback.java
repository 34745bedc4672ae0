/*
 * Puts a loaded poster bitmap into the activity's assetImage view, skipping it when that view is
 * null; targetKey is not used.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;

import com.allavel.common.ImageLoader;

class PosterLoadCallback implements ImageLoader.BitmapCallback {
	final MovieAssetActivity activity;

	PosterLoadCallback(MovieAssetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String targetKey) {
		if (activity.assetImage != null) activity.assetImage.setImageBitmap(bitmap);
	}
	
}
