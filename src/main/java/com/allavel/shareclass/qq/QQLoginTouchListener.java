/*
 * Touch listener that makes a touched view take focus when it lacks it, logging each step under
 * QQLogin.TAG.
 */
package com.allavel.shareclass.qq;

import android.view.MotionEvent;
import android.view.View;

import com.allavel.common.AppLog;

class QQLoginTouchListener implements View.OnTouchListener {
	final QQLogin login;

	QQLoginTouchListener(QQLogin login) {
		this.login = login;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				AppLog.logVerbose(QQLogin.TAG, "MotionEvent.ACTION_DOWN");
			// ACTION_DOWN has no break, so it falls through to here: both down and up events log
			// and request focus.
			case MotionEvent.ACTION_UP:
				AppLog.logVerbose(QQLogin.TAG, "MotionEvent.ACTION_UP");
				if (!v.hasFocus()) {
					AppLog.logVerbose(QQLogin.TAG, "MotionEvent.ACTION_UP requestFocus()");
					v.requestFocus();
				}
				break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
