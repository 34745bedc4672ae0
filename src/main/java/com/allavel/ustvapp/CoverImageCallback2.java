/*
 * Receives a loaded cover bitmap, shows it in the activity's asset image view when that view
 * exists, and always stores it on the activity.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;

import com.allavel.common.ImageLoader;

class CoverImageCallback2 implements ImageLoader.BitmapCallback {
    final MovieEpisodeActivity activity;

    CoverImageCallback2(MovieEpisodeActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		if(activity.assetImageView != null) {
			activity.assetImageView.setImageBitmap(bitmap);
		}
		activity.assetBitmap = bitmap;
	}
}
