package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.ImageLoader.BitmapCallback;

class ImageSetCallback implements BitmapCallback {
final MovieEpisodeActivity this$0;
  final ImageView val$textbg;

  ImageSetCallback(MovieEpisodeActivity activity, ImageView imageView) {
    super();
      this.this$0 = activity;
      this.val$textbg = imageView;
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
    if (bitmap != null) {
      this.val$textbg.setImageBitmap(bitmap);
    }
  }

}
