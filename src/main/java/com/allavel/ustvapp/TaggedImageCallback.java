/*
 * Finds the view in the activity's list whose tag equals the loaded image URL and sets the bitmap
 * on it.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

class TaggedImageCallback implements ImageLoader.BitmapCallback {

    final MicroBlogActivity.MicroBlogAdapter adapter;
    
    TaggedImageCallback(MicroBlogActivity.MicroBlogAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onBitmapLoaded(Bitmap bitmap, String imgUrl) {
        
            // the image view is tagged with the url of its image
            ImageView imageView = (ImageView) adapter.activity.getListView().findViewWithTag(imgUrl);
            // A null lookup means no view in the list currently carries that tag, so the bitmap is
            // dropped.
            if (imageView != null) {                
                imageView.setImageBitmap(bitmap);         
            }
            
    }

}
