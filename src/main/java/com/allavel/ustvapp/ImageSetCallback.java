/*
 * Puts a loaded bitmap into the captured ImageView. A null bitmap leaves the view's current image
 * unchanged, and the image URL is ignored.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.ImageLoader.BitmapCallback;

class ImageSetCallback implements BitmapCallback {
final MovieEpisodeActivity activity;
  final ImageView textbg;

  ImageSetCallback(MovieEpisodeActivity activity, ImageView imageView) {
    super();
      this.activity = activity;
      this.textbg = imageView;
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
    if (bitmap != null) {
      this.textbg.setImageBitmap(bitmap);
    }
  }

}
