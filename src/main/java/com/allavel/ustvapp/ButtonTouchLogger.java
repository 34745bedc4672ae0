/*
 * Touch listener that logs the touched button's label at debug level; it casts the view to Button.
 */
package com.allavel.ustvapp;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.allavel.common.AppLog;

class ButtonTouchLogger implements View.OnTouchListener {

	final GatherViewPagerActivity.AssetIdxAdapter adapter;

	ButtonTouchLogger(GatherViewPagerActivity.AssetIdxAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppLog.logDebug("GatherViewPagerActivity",
				((Button) v).getText().toString());
		// Returning false leaves the event unconsumed, so click handling still runs.
		return false;
	}

}
