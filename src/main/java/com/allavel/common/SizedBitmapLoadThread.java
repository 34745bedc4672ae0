/*
 * Loads one bitmap off the calling thread, with rounded corners when border is not zero, stores it
 * in the loader's shared bitmap cache under the plain url and posts it to the handler for the
 * callback. The cache key ignores needSample and border, so this replaces any plain bitmap cached
 * for that url.
 */
package com.allavel.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * A background thread that loads bitmaps from a URL and rounds their corners.
 */
class SizedBitmapLoadThread extends Thread {

    final ImageLoader loader;
    final String url;
    final boolean needSample;
    final int border;
    final Handler handler;

    SizedBitmapLoadThread(ImageLoader loader, String url, boolean needSample, int border, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.needSample = needSample;
        this.border = border;
        this.handler = handler;
    }

    public void run() {
        Bitmap bitmap = ImageLoader.loadRoundedBitmap(url, needSample, border);
        loader.bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
        Message message = handler.obtainMessage(0, bitmap);
        handler.sendMessage(message);
    }
}
