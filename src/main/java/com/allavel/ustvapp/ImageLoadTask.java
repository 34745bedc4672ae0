package com.allavel.ustvapp;

import android.os.Message;

/**
 * Fetches the preview picture off the main thread and hands it to the activity's handler as
 * what 0; a failed fetch arrives with a null bitmap.
 */
class ImageLoadTask implements Runnable {
	final PreviewImageActivity activity;

	ImageLoadTask(PreviewImageActivity previewimageactivity) {
		activity = previewimageactivity;
	}

	@Override
	public void run() {
		Message msg = Message.obtain(activity.handler);
		msg.what = 0;
		msg.obj = PreviewImageActivity.loadBitmap(activity.imageUrl);
		msg.sendToTarget();
	}
}
