/*
 * Bitmap callback that puts a loaded avatar into the ImageView given at construction.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.AppLog;
import com.allavel.common.ImageLoader.BitmapCallback;

class FriendAvatarLoadCallback implements BitmapCallback {

	private final FriendDetailActivity activity;
	
	private final ImageView imageView;
	
	FriendAvatarLoadCallback(FriendDetailActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
		// With a null view there is nowhere to show the image, so the bitmap is dropped after a
		// debug log.
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			AppLog.logDebug("------------>","imageViewByTag is null");
		}
	}

}
