/*
 * A TextView that always claims focus and ignores focus changes, so focus-dependent behaviour such
 * as marquee scrolling keeps running without real focus.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView {

	public MarqueeText(Context context){
		super(context);
	}
	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public boolean isFocused() {
		return true;
	}

	/**
	 * Empty override, so TextView's own focus-change handling never runs.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
	}
}
