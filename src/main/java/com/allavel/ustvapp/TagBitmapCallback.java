/*
 * Delivers a loaded bitmap to the list row whose ImageView is tagged with the image URL. If no
 * visible view carries that tag, the bitmap is dropped.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.allavel.common.ImageLoader.BitmapCallback;

class TagBitmapCallback implements BitmapCallback {
final MovieAssetActivity.EpisodeRowAdapter owner;

  TagBitmapCallback(MovieAssetActivity.EpisodeRowAdapter owner) {
    super();
      this.owner = owner;
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
    ListView listView = this.owner.activity.getListView();
    ImageView imageView = (ImageView)listView.findViewWithTag(imageUrl);
    if (imageView != null) {
      imageView.setImageBitmap(bitmap);
    }
  }

}
