/*
 * Receives the bitmap that ImageLoadTask posts and shows it; a null bitmap means the fetch failed
 * and leads to a toast instead.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * Shows the loaded picture in the zoom view, with pinch and pan bound to a fresh zoom state.
 */
class ImageHandler extends Handler {
	final PreviewImageActivity activity;

	ImageHandler(PreviewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressBar.setVisibility(View.GONE);
		activity.bitmap = (Bitmap) msg.obj;
		if (activity.bitmap == null) {
			Toast.makeText(activity, activity.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
			return;
		}
		// One new ZoomState is shared by the view and the touch listener, so pinch and pan change
		// what the view draws; resetZoom runs only after both hold it.
		activity.zoomModel = new ZoomState();
		activity.zoomView.setImage(activity.bitmap);
		activity.zoomView.setZoomState(activity.zoomModel);
		activity.imageFetcher = new ZoomPanTouchListener();
		activity.imageFetcher.setZoomState(activity.zoomModel);
		activity.zoomView.setOnTouchListener(activity.imageFetcher);
		activity.resetZoom();
		super.handleMessage(msg);
	}
}
