package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.allavel.common.ImageLoader.BitmapCallback;

class TagBitmapCallback implements BitmapCallback {
final MovieAssetActivity.EpisodeRowAdapter this$0;

  TagBitmapCallback(MovieAssetActivity.EpisodeRowAdapter this$0) {
    super();
      this.this$0 = this$0;
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
    ListView listView = this.this$0.this$0.getListView();
    ImageView imageView = (ImageView)listView.findViewWithTag(imageUrl);
    if (imageView != null) {
      imageView.setImageBitmap(bitmap);
    }
  }

}
