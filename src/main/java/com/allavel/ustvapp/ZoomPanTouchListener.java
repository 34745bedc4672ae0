/*
 * Turns touches on a view into pan and pinch-zoom changes on a shared ZoomState. One pointer moves
 * the offsets, two pointers scale the zoom, and observers are notified after each move.
 * setZoomState must be called before the first move event, and every event is consumed.
 */
package com.allavel.ustvapp;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

public class ZoomPanTouchListener implements OnTouchListener {
	private ZoomState zoomState;
	private GestureMode mode = GestureMode.PAN;
	private float lastX;
	private float lastY;
	private float pinchDistance;

	public enum GestureMode{PAN, ZOOM};
	
	private float distance(float x1, float x2, float y1, float y2) {
		return (float) Math.pow(Math.pow(x1-x2,2) + Math.pow(y1-y2,2), 0.5);
	}
	
	public void setZoomState(ZoomState zoomState) {
		this.zoomState = zoomState;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		int ptrCnt = event.getPointerCount();
		if (ptrCnt == 1) {
			float dx,dy;
			float x,y;
			x = event.getX();
			y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Movement is measured as a fraction of the view size and subtracted. Dragging 200
				// px right on a 400 px wide view lowers offsetX by 0.5.
				dx = (x - lastX) / v.getWidth();
				dy = (y - lastY) / v.getHeight();
				zoomState.setOffsetX(zoomState.getOffsetX() - dx);
				zoomState.setOffsetY(zoomState.getOffsetY() - dy);
				zoomState.notifyObservers();
				lastX = x;
				lastY = y;
				break;
			}
		}
		if (ptrCnt == 2) {
			float x1 = event.getX(0);
			float y1 = event.getY(0);
			float x2 = event.getX(1);
			float y2 = event.getY(1);
			float dist = distance(x1, x2, y1, y2);
			switch (action) {
			case MotionEvent.ACTION_POINTER_1_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				pinchDistance = dist;
				break;
			// When one finger lifts, the other becomes the pan anchor, so the next one-finger move
			// starts from it instead of jumping.
			case MotionEvent.ACTION_POINTER_1_UP:
				lastX = x2;
				lastY = y2;
				break;
			case MotionEvent.ACTION_POINTER_2_UP:
				lastX = x1;
				lastY = y1;
				break;
			case MotionEvent.ACTION_MOVE:
				// For example, a gap growing from 100 to 120 px gives 0.2, which scales the zoom
				// by 5 to the 0.2, about 1.38. Storing dist afterwards makes each move relative to
				// the previous one.
				float gap = (dist - pinchDistance) / pinchDistance; // compute ratio
				Log.d("Gap", String.valueOf((float) Math.pow(20, gap)));
				zoomState.setZoom((float) Math.pow(5, gap) * zoomState.getZoom());
				zoomState.notifyObservers();
				pinchDistance = dist;
				break;
			}
		}
		return true;
	}
}
