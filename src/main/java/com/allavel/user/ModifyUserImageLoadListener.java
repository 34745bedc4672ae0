/*
 * Image callback that shows a loaded bitmap in the profile screen's image view.
 */
package com.allavel.user;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

class ModifyUserImageLoadListener implements
		ImageLoader.BitmapCallback {

    final com.allavel.user.ModifyUserActivity activity;
	final ImageView imageView;

	ModifyUserImageLoadListener(com.allavel.user.ModifyUserActivity activity,
			ImageView imageView) {
		super();
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		// With no view there is nothing to show; the url argument is not consulted.
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}

	}

}
