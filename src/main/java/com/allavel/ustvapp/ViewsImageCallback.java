/*
 * Image-loader callback for the favorites list: it finds the ImageView tagged with the loaded
 * image's URL in the activity's list and sets the bitmap on it.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.ImageLoader.BitmapCallback;

class ViewsImageCallback implements BitmapCallback {
   final MyViewsActivity.ViewsListAdapter adapter;

   ViewsImageCallback(MyViewsActivity.ViewsListAdapter a) {
      adapter = a;
   }

   @Override
   public void onBitmapLoaded(Bitmap bitmap, String url) {
      ImageView iv = (ImageView) adapter.activity.getListView().findViewWithTag(url);
      // Null means no current view carries that URL tag, so the bitmap is discarded.
      if (iv != null) {
    	  iv.setImageBitmap(bitmap);
      }
   }
}
