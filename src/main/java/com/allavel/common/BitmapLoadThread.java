/*
 * Loads one bitmap off the calling thread, stores it in the loader's bitmap cache under its url
 * and posts it to the handler, which passes it to the callback. A failed load caches a reference
 * to null, which later lookups treat as a miss, so the image is loaded again.
 */
package com.allavel.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * A background thread that loads bitmaps from a URL.
 */
class BitmapLoadThread extends Thread {

    final ImageLoader loader;
    final String url;
    final boolean needSample;
    final Handler handler;

    BitmapLoadThread(ImageLoader loader, String url, boolean needSample, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.needSample = needSample;
        this.handler = handler;
    }

    public void run() {
        Bitmap bitmap = ImageLoader.loadBitmap(url, needSample);
        loader.bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
        Message message = handler.obtainMessage(0, bitmap);
        handler.sendMessage(message);
    }
}
