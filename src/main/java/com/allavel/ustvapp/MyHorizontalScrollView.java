/*
 * Horizontal scroll view placed inside a ViewPager. On every touch dispatch, intercept and handle
 * it tells the pager not to intercept, so horizontal drags scroll this view instead of changing
 * pages. setViewPager must be called before the first touch arrives.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
	private ViewPager viewPager;
	
	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
     }

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Asked again on each event because the request only lasts for the current gesture.
		viewPager.requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		viewPager.requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(event);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		viewPager.requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(ev);
	}
}
