/*
 * Sets a loaded image as a TextView's background and resizes the view's height so the image keeps
 * its aspect ratio at the view's current width.
 */
package com.allavel.ustvapp;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.allavel.common.ImageLoader.DrawableCallback;

class BackgroundImageCallback implements DrawableCallback {
final MovieEpisodeActivity activity;
  final TextView backgroundView;

  BackgroundImageCallback(MovieEpisodeActivity activity, TextView textView) {
    super();
      this.activity = activity;
      this.backgroundView = textView;
  }

  @Override
  public void onDrawableLoaded(Drawable d, String imageUrl) {
    if (d != null) {
      this.backgroundView.setBackgroundDrawable(d);
      int drawableWidth = d.getIntrinsicWidth();
      int drawableHeigth = d.getIntrinsicHeight();
      int viewWidth = this.backgroundView.getWidth();
      // Example: a 400 by 200 image in a 720-pixel-wide view gives 200*720/400 = 360. Integer
      // division truncates any fraction.
      int viewHeight = drawableHeigth * viewWidth / drawableWidth;
      this.backgroundView.setHeight(viewHeight);
    }
  }
}
