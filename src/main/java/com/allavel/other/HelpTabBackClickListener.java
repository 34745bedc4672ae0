/*
 * Calls finish on the tab activity it holds whenever the attached view is clicked.
 */
package com.allavel.other;

import android.view.View;

class HelpTabBackClickListener implements View.OnClickListener {
	
	HelpTabBackClickListener(KSHelpTabActivity activity) {
		this.activity=activity;
	}

	final KSHelpTabActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
