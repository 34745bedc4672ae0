/*
 * Image callback that keeps a loaded drawable as the activity's downloadIcon; a null result leaves
 * the previous icon in place.
 */
package com.allavel.ustvapp;

import android.graphics.drawable.Drawable;

import com.allavel.common.ImageLoader;

class DrawableCallback implements ImageLoader.DrawableCallback {

	final GatherViewPagerActivity activity;

	DrawableCallback(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawableLoaded(Drawable drawable, String invalidUrl) {
		if (drawable != null) {
			activity.downloadIcon = drawable;
		}
	}

}
