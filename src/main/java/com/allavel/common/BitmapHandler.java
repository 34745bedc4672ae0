/*
 * Hands the bitmap carried in a message, which is null after a failed load, to the callback on the
 * thread whose Looper the handler was created on; loadBitmapAsync creates it on the caller's
 * thread.
 */
package com.allavel.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * A handler that reports bitmap loads to a callback.
 */
class BitmapHandler extends Handler {
    final ImageLoader loader;
    final ImageLoader.BitmapCallback callback;
    final String url;

    BitmapHandler(ImageLoader loader, ImageLoader.BitmapCallback callback, String url) {
        this.loader = loader;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(Message message) {
        Bitmap bitmap = (Bitmap)message.obj;
        callback.onBitmapLoaded(bitmap, url);
    }
}
