package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.os.Message;

/**
 * Fetches the preview picture off the main thread and hands it to the activity's handler as
 * what 0; a failed fetch arrives with a null bitmap.
 */
class ImageLoadTask implements Runnable {
	final PreviewImageActivity activity;

	ImageLoadTask(PreviewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			bitmap = PreviewImageActivity.loadBitmap(activity.imageUrl);
		} catch (RuntimeException e) {
			// loadBitmap reads a null stream when the fetch fails
			e.printStackTrace();
		}
		Message msg = Message.obtain(activity.handler);
		msg.what = 0;
		msg.obj = bitmap;
		msg.sendToTarget();
	}
}
