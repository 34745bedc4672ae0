/*
 * Image callback that stores whatever bitmap arrives, null included, as the activity's
 * assetBitmap; the URL argument is ignored.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;

import com.allavel.common.ImageLoader;

class CoverImageCallback implements ImageLoader.BitmapCallback {
	
	final ShareOptionClickListener holder;

	CoverImageCallback(ShareOptionClickListener holder) {
		this.holder = holder;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String invalidUrl) {
		holder.activity.assetBitmap = bitmap;
	}

}
