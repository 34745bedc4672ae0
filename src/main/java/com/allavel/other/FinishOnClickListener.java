/*
 * Click listener that closes the CheckInActivity it was built with, whichever view was clicked.
 */
package com.allavel.other;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

	final CheckInActivity activity;

	FinishOnClickListener(CheckInActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
