/*
 * Callback handed to ImageLoader that puts each loaded bitmap into the ImageView captured at
 * construction, ignoring the image URL.
 */
package com.allavel.user;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

class AvatarImageCallback implements ImageLoader.BitmapCallback {

	final UserActivity userActivity;
	final ImageView imageView;
	AvatarImageCallback(UserActivity userActivity, ImageView imageView) {
		this.userActivity = userActivity;
		this.imageView = imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imgUrl) {
		// With a null view the callback does nothing.
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

}
