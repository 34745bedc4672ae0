/*
 * Puts a loaded thumbnail into the search list row that shows it. The row is found by looking for
 * the thumbnail key as a view tag inside the ListView.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.allavel.common.ImageLoader;

class ThumbnailLoadCallback implements ImageLoader.BitmapCallback {
    
    @Override
    public void onBitmapLoaded(Bitmap bitmap, String thumbnail) {
    	ListView lv = ((SearchActivity) adapter.getContext()).getListView();
    	ImageView imageview = (ImageView)lv.findViewWithTag(thumbnail);
        // The view is null when no view in the list carries that tag. The bitmap is then dropped.
        if(imageview != null)
            imageview.setImageBitmap(bitmap);
    }
	
    final SearchActivity.SearchResultAdapter adapter;

    ThumbnailLoadCallback(SearchActivity.SearchResultAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
