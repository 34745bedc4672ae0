package com.allavel.ustvapp;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.allavel.common.ImageLoader.DrawableCallback;

class BackgroundImageCallback implements DrawableCallback {
final MovieEpisodeActivity this$0;
  final TextView val$backgroundView;

  BackgroundImageCallback(MovieEpisodeActivity activity, TextView textView) {
    super();
      this.this$0 = activity;
      this.val$backgroundView = textView;
  }

  @Override
  public void onDrawableLoaded(Drawable d, String imageUrl) {
    if (d != null) {
      this.val$backgroundView.setBackgroundDrawable(d);
      int drawableWidth = d.getIntrinsicWidth();
      int drawableHeigth = d.getIntrinsicHeight();
      int viewWidth = this.val$backgroundView.getWidth();
      int viewHeight = drawableHeigth * viewWidth / drawableWidth;
      this.val$backgroundView.setHeight(viewHeight);
    }
  }
}
