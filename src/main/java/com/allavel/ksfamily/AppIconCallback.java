/*
 * Puts a loaded icon bitmap into the list row whose view is tagged with the image URL.
 */
package com.allavel.ksfamily;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

class AppIconCallback
  implements ImageLoader.BitmapCallback
{
  final KSFamilyListActivity.AppListAdapter item;

  AppIconCallback(KSFamilyListActivity.AppListAdapter adapter)
  {
    this.item = adapter;
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, String url)
  {
    View view = this.item.activity.getListView().findViewWithTag(url);
    // If no view in the list carries that tag any more, the bitmap is dropped.
    if (view != null)
    {
      ImageView imageView = (ImageView)view;
      imageView.setImageBitmap(bitmap);
    }
  }
}
