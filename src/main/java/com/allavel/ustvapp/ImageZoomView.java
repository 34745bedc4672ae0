/*
 * Draws a bitmap panned and scaled by a ZoomState, redrawing each time that state notifies its
 * observers. setZoomState subscribes the view, and update turns each notification into invalidate.
 * onDraw maps the pan offsets and zoom to a source rectangle, clipping it to the bitmap and
 * shrinking the destination to match. The aspect ratio fed to the zoom clamps is recomputed on
 * layout and on setImage.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

public class ImageZoomView extends View implements Observer {
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap image;
	private ZoomState zoomState;
	private float aspectRatio;

	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void updateAspectRatio() {
		// Bitmap aspect over view aspect: an 800x400 bitmap in a 400x400 view gives 2 / 1 = 2.
		if (image != null) {
			aspectRatio =
				((float) image.getWidth() / (float) image.getHeight()) /
				((float) getWidth() / (float) getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (image != null && zoomState != null) {
			int viewW = getWidth();
			int viewH = getHeight();
			int bmpW = image.getWidth();
			int bmpH = image.getHeight();
			
			float panX = zoomState.getOffsetX();
			float panY = zoomState.getOffsetY();
			// Zoom becomes view pixels per bitmap pixel: factor 1 with a 400-wide view and an
			// 800-wide bitmap gives 0.5, and with pan 0.5 the source spans 0 to 800.
			float zoomX = zoomState.clampZoomIn(aspectRatio) * viewW / bmpW;
			float zoomY = zoomState.clampZoomOut(aspectRatio) * viewH / bmpH;
			
			srcRect.left = (int) (panX * bmpW - viewW / (zoomX * 2));
			srcRect.top = (int) (panY * bmpH - viewH / (zoomY * 2));
			srcRect.right = (int) (viewW / zoomX + srcRect.left);
			srcRect.bottom = (int) (viewH / zoomY + srcRect.top);
			
			dstRect.left = getLeft();
			dstRect.top = getTop();
			dstRect.right = getRight();
			dstRect.bottom = getBottom();
			
			// The overrun is cut from the source and the destination edge moves inward by the
			// overrun times the zoom: a left of -100 at zoom 0.5 moves the edge 50 pixels.
			if (srcRect.left < 0) {
				dstRect.left += -srcRect.left * zoomX;
				srcRect.left = 0;
			} 
			if (srcRect.right > bmpW) {
				dstRect.right -= (srcRect.right - bmpW) * zoomX;
				srcRect.right = bmpW;
			}
			if (srcRect.top < 0) {
				dstRect.top += -srcRect.top * zoomY;
				srcRect.top = 0;
			} 
			if (srcRect.bottom > bmpH) {
				dstRect.bottom -= (srcRect.bottom - bmpH) * zoomY;
				srcRect.bottom = bmpH;
			}
			
			canvas.drawBitmap(image, srcRect, dstRect, paint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateAspectRatio();
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
		updateAspectRatio();
		invalidate();
	}

	public void setZoomState(ZoomState state) {
		// Detaching the old state stops it invalidating this view; state must be non-null.
		if (zoomState != null) {
			zoomState.deleteObserver(this);
		}
		zoomState = state;
		zoomState.addObserver(this);
		invalidate();
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}
}
