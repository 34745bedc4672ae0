/*
 * Stores a loaded drawable as the activity's downloadIcon; a null result keeps whatever icon was
 * already there.
 */
package com.allavel.ustvapp;

import android.graphics.drawable.Drawable;

import com.allavel.common.ImageLoader;

class DrawableLoadCallback implements ImageLoader.DrawableCallback {
	final MovieEpisodeActivity activity;
  	
  	DrawableLoadCallback(MovieEpisodeActivity activity) {
  		this.activity = activity;
  	}
  		
  	@Override
  	public void onDrawableLoaded(Drawable drawable, String imageUrl) {
  		if (drawable != null) {
  			activity.downloadIcon = drawable;
  		}
  	}
}
