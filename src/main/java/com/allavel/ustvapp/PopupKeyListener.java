/*
 * Key listener for the popup menu grid that closes the shared popup when Menu is pressed while it
 * is showing. It returns true for every key, so the grid consumes all key events, including
 * navigation keys.
 */
package com.allavel.ustvapp;

import android.view.KeyEvent;
import android.view.View;

  class PopupKeyListener implements View.OnKeyListener {
	
	final PopupMenuClickListener popupListener;
	
	
	PopupKeyListener(PopupMenuClickListener popupListener) {
		this.popupListener = popupListener;
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: {
				if (NavigationBar.mPopup != null && NavigationBar.mPopup.isShowing()) {
					NavigationBar.mPopup.dismiss();
				}
			break;
		}
		default: {
			break;
		}
		}

		return true;
	}
}
