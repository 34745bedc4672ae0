package com.allavel.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar drawn upright, usable in layout files. The maximum is at the top: a touch at the top
 * sets the maximum, a touch at the bottom sets 0.
 */
public class VerticalSeekBar extends SeekBar {

	/**
	 * Callbacks of the page bar of the list screens.
	 */
	public interface VerticalSeekBarListener {
		void onStartTrackingTouch2(VerticalSeekBar seekBar);

		void onStopTrackingTouch2(VerticalSeekBar seekBar);

		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);
	}

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The bar is laid out lying down, so width and height trade places.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			int height = getHeight();
			if (height > 0) {
				// Example: max 10, touch at a quarter of the height gives 10 - 2 = 8.
				setProgress(getMax() - (int) (getMax() * event.getY() / height));
				// Lays the thumb out again for the new progress.
				onSizeChanged(getWidth(), getHeight(), 0, 0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return true;
	}
}
