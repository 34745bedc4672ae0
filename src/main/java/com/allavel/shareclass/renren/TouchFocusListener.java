/*
 * Gives the WebView focus when it is touched and logs each touch event.
 */
package com.allavel.shareclass.renren;

import android.view.MotionEvent;
import android.view.View;

import com.allavel.common.AppLog;

class TouchFocusListener implements View.OnTouchListener {

	final RenrenLogin owner;

	TouchFocusListener(RenrenLogin renrenLogin) {
		this.owner = renrenLogin;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// ACTION_DOWN has no break, so it also runs the UP branch, and focus is requested on both
		// down and up.
		case MotionEvent.ACTION_DOWN:
			AppLog.logVerbose(RenrenLogin.TAG, "MotionEvent.ACTION_DOWN");
		case MotionEvent.ACTION_UP:
			AppLog.logVerbose(RenrenLogin.TAG, "MotionEvent.ACTION_UP");
			if (!v.hasFocus()) {
				AppLog.logVerbose(RenrenLogin.TAG, "MotionEvent.ACTION_UP requestFocus()");
				v.requestFocus();
			}
			break;
		}
		// Returning false leaves the event for the WebView's own handling.
		return false;
	}
}
