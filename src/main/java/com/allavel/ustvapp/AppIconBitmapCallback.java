/*
 * Receives an asynchronously loaded bitmap for one related-app icon and puts it into that row's
 * ImageView.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

class AppIconBitmapCallback implements ImageLoader.BitmapCallback {
	final MovieEpisodeHandler parent;
	final ImageView imageView;
	
	AppIconBitmapCallback(MovieEpisodeHandler parent, ImageView imageView) {
		this.parent = parent;
		this.imageView = imageView;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		// A null bitmap leaves the default icon that MovieEpisodeHandler set on the view in place.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
