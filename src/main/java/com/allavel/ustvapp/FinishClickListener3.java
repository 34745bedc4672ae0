/*
 * Click listener that closes the NewDownAssetActivity it holds by calling finish.
 */
package com.allavel.ustvapp;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener{

	final NewDownAssetActivity activity;
	
	FinishClickListener3(NewDownAssetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
