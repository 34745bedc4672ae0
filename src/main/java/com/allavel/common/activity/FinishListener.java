/*
 * Click listener that finishes the list activity it was created with; it serves as the back
 * button's handler.
 */
package com.allavel.common.activity;

import android.view.View;

class FinishListener implements View.OnClickListener{
	final BaseListActivity activity;

	FinishListener(BaseListActivity activity){
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
