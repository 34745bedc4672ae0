/*
 * Image callback bound to one ImageView that shows the loaded bitmap there; a null bitmap leaves
 * the current image unchanged.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

class ImageViewLoadCallback implements ImageLoader.BitmapCallback {
	
	final GatherViewPagerActivity activity;
	final ImageView view;
	
	ImageViewLoadCallback(GatherViewPagerActivity activity, ImageView view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}

}
