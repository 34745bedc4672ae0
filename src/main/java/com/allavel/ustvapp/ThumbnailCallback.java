/*
 * Stores the bitmap loaded for the WeChat share, null included, as the activity's assetBitmap, and
 * ignores the URL.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;

import com.allavel.common.ImageLoader;

class ThumbnailCallback implements ImageLoader.BitmapCallback {
	
	final WeChatShareListener holder;

	ThumbnailCallback(WeChatShareListener holder) {
		this.holder = holder;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String invalidUrl) {
		holder.activity.assetBitmap = bitmap;
	}

}
