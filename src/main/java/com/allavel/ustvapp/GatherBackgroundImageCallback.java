/*
 * Sets a loaded image as a TextView's background and changes the view's height to keep the image's
 * aspect ratio at the view's current width.
 */
package com.allavel.ustvapp;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.allavel.common.ImageLoader;

class GatherBackgroundImageCallback implements ImageLoader.DrawableCallback {

	GatherBackgroundImageCallback(GatherViewPagerActivity activity, TextView target) {
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void onDrawableLoaded(Drawable drawable, String url) {
		if (drawable != null) {
			target.setBackgroundDrawable(drawable);
			int dw = drawable.getIntrinsicWidth(); //图像的宽度
			int dh = drawable.getIntrinsicHeight(); //图像的高度
			int w = target.getWidth(); //控件的宽度
			// Integer arithmetic: a 400x200 image in a 300-pixel-wide view gives 200*300/400 =
			// 150; a view with width 0 gets height 0.
			int height = dh * w / dw;
			target.setHeight(height); 
		}
	}

	private final GatherViewPagerActivity activity;
	private final TextView target;
}
