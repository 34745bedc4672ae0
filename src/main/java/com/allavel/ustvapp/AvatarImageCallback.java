/*
 * Sets the loaded bitmap on the single ImageView given at construction and ignores the image URL;
 * a null view makes the callback do nothing.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

class AvatarImageCallback implements ImageLoader.BitmapCallback {

    final MicroBlogActivity.MicroBlogAdapter adapter;
    final ImageView imageView;
    
    AvatarImageCallback(MicroBlogActivity.MicroBlogAdapter adapter,ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }
    
    @Override
    public void onBitmapLoaded(Bitmap bitmap, String imgUrl) {
        if(imageView != null){           
            imageView.setImageBitmap(bitmap);        
        }
    }

}
