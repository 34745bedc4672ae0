/*
 * Image-loader callback for the history list: when a bitmap arrives, it finds the ImageView tagged
 * with that image URL and sets the bitmap on it.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.ImageLoader.BitmapCallback;

class HistoryImageCallback implements BitmapCallback {
   final MyHistoryActivity activity;

   HistoryImageCallback(MyHistoryActivity act) {
      activity = act;
   }

   @Override
   public void onBitmapLoaded(Bitmap bitmap, String url) {
      ImageView iv = (ImageView) activity.getListView().findViewWithTag(url);
      // Null means no view in the list carries that URL tag any more, so the bitmap is dropped.
      if (iv != null) {
    	  iv.setImageBitmap(bitmap);
      }
   }
}
