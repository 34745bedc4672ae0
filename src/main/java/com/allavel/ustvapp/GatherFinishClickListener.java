/*
 * Handles the go-back button of the load-failure dialog built by GatherLoadErrorHandler by
 * finishing the activity.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class GatherFinishClickListener implements DialogInterface.OnClickListener {

	GatherFinishClickListener(GatherLoadErrorHandler callback) {
		this.owner = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}

	private final GatherLoadErrorHandler owner;
}
