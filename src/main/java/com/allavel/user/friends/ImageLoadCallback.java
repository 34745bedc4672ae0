/*
 * Built in AddFriendDetailActivity.onCreate with the profile picture view. It sets whatever bitmap
 * the loader delivers, ignores the URL argument, and skips the call only when the view reference
 * is null.
 */
package com.allavel.user.friends;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

/** Sets a loaded bitmap on the user-pic ImageView when it arrives. */
class ImageLoadCallback implements ImageLoader.BitmapCallback {
    final AddFriendDetailActivity activity;
    final ImageView imageView;
    ImageLoadCallback(AddFriendDetailActivity a, ImageView iv) {
        this.activity = a; this.imageView = iv;
    }
    @Override
    public void onBitmapLoaded(Bitmap bmp, String url) {
        if (imageView != null) {
            imageView.setImageBitmap(bmp);
        }
    }
}
