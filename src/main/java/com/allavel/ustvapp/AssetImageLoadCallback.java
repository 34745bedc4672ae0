/*
 * Receives a cover bitmap from ImageLoader and keeps it in the activity's assetBitmap, showing it
 * at once if the header image view already exists. A null bitmap changes nothing.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;

import com.allavel.common.ImageLoader;

/**
 * Puts the loaded cover into the header of GatherViewPagerActivity.
 */
class AssetImageLoadCallback implements ImageLoader.BitmapCallback {
	final GatherViewPagerActivity activity;

	AssetImageLoadCallback(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		if (bitmap != null) {
			activity.assetBitmap = bitmap;
			if (activity.assetImageView != null) {
				activity.assetImageView.setImageBitmap(bitmap);
			}
		}
	}
}
