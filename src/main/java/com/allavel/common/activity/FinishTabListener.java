/*
 * Click listener that finishes the tab activity it was created with when its view is clicked.
 */
package com.allavel.common.activity;

import android.view.View;

class FinishTabListener implements View.OnClickListener{
	final BaseTabActivity activity;
	
	FinishTabListener(BaseTabActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}
