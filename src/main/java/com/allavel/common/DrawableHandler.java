/*
 * Passes a loaded drawable, or null after a failed load, to its callback on the Looper thread the
 * handler was created on, which loadDrawableAsync makes the caller's thread.
 */
package com.allavel.common;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * A handler that reports drawable loads to a callback.
 */
class DrawableHandler extends Handler {
    final ImageLoader loader;
    final ImageLoader.DrawableCallback callback;
    final String url;

    DrawableHandler(ImageLoader loader, ImageLoader.DrawableCallback callback, String url) {
        this.loader = loader;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(Message message) {
        Drawable drawable = (Drawable)message.obj;
        callback.onDrawableLoaded(drawable, url);
    }
}
