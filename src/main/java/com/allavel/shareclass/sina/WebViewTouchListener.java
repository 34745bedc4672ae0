/*
 * Gives the authorization WebView focus on touch without consuming the event.
 */
package com.allavel.shareclass.sina;

import android.view.MotionEvent;
import android.view.View;

import com.allavel.common.AppLog;

/**
 * webview页面touch监听器
 *
 */
class WebViewTouchListener implements View.OnTouchListener {
	
	final SinaLogin login;
	
	WebViewTouchListener(SinaLogin login) {
		this.login = login;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			AppLog.logVerbose(SinaLogin.TAG, "MotionEvent.ACTION_DOWN");

		// ACTION_DOWN has no break and falls into this case, so both down and up events log and
		// request focus when it is missing.
		case MotionEvent.ACTION_UP:
			AppLog.logVerbose(SinaLogin.TAG, "MotionEvent.ACTION_UP");

			if (!v.hasFocus()) {

				AppLog.logVerbose(SinaLogin.TAG, "MotionEvent.ACTION_UP requestFocus()");

				v.requestFocus();

			}

			break;

		}
		// Returning false lets the WebView still handle the touch itself.
		return false;
	}
}
