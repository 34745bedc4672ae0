/*
 * Touch listener that hides the txtPage overlay when a touch is released. It returns false so the
 * touched view still handles the event.
 */
package com.allavel.ustvapp;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class PageLabelTouchListener implements View.OnTouchListener {
	final AssetListActivity activity;
	
	PageLabelTouchListener(AssetListActivity _act)
	{
		activity = _act;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TextView tv = (TextView) activity.findViewById(R.id.txtPage);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP: {
			if (tv!=null && tv.getVisibility()==View.VISIBLE) {
				tv.setVisibility(View.GONE);
			}
			break;
		}
		}
		return false;
	}

}
