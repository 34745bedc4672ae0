/*
 * Puts a loaded bitmap into the activity's assetImage view, but only when that view exists.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;

import com.allavel.common.ImageLoader;

class AssetBitmapCallback implements ImageLoader.BitmapCallback {
	final AssetActivity activity;
	AssetBitmapCallback(AssetActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
		// Unlike the icon callback, the bitmap is passed on without a null check.
		if (activity.assetImage != null) {
			activity.assetImage.setImageBitmap(bitmap);
		}
	}
}
