/*
 * Image callback for episode rows: it finds the ImageView tagged with the given id in the episode
 * list and sets the bitmap there; if no view carries that tag, nothing happens.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

class TagImageCallback implements ImageLoader.BitmapCallback {
	
	final GatherViewPagerActivity.EpisodeAdapter adapter;

	TagImageCallback(GatherViewPagerActivity.EpisodeAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String id) {
		ImageView image = (ImageView)adapter.activity
				.episodeListView.findViewWithTag(id);
		if (image != null) {
			image.setImageBitmap(bitmap);
		}
	}

}
