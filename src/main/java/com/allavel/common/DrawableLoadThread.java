/*
 * Loads one drawable off the calling thread, caches it under its url in the loader's drawable
 * cache and posts it to the handler for the callback. A null result is cached too, and a later
 * lookup treats it as a miss.
 */
package com.allavel.common;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * A background thread that loads drawables from a URL.
 */
class DrawableLoadThread extends Thread {

    final ImageLoader loader;
    final String url;
    final Handler handler;

    DrawableLoadThread(ImageLoader loader, String url, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.handler = handler;
    }

    public void run() {
        Drawable drawable = ImageLoader.loadDrawable(url);
        loader.drawableCache.put(url, new SoftReference<Drawable>(drawable));
        Message message = handler.obtainMessage(0, drawable);
        handler.sendMessage(message);
    }
}
