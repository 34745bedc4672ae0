/*
 * Touch listener that gives a touched view focus when it lacks it, logging under WeiboBinder.TAG.
 */
package com.allavel.user;

import android.view.MotionEvent;
import android.view.View;

import com.allavel.common.AppLog;

class FocusOnTouchListener implements View.OnTouchListener {
		final WeiboBinder host;

		FocusOnTouchListener(WeiboBinder host) {
			this.host = host;
		}

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// No break, so ACTION_DOWN falls through: it also logs the up message and requests
			// focus.
			case android.view.MotionEvent.ACTION_DOWN:
				AppLog.logVerbose(WeiboBinder.TAG, "MotionEvent.ACTION_DOWN");
			case android.view.MotionEvent.ACTION_UP:
				AppLog.logVerbose(WeiboBinder.TAG, "MotionEvent.ACTION_UP");
				if (!v.hasFocus()) {
					AppLog.logVerbose(WeiboBinder.TAG, "MotionEvent.ACTION_UP requestFocus()");
					v.requestFocus();
				}
				break;
			}
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
	}
