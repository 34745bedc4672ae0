/*
 * Calls finish on the help activity it holds whenever the attached view is clicked.
 */
package com.allavel.other;

import android.view.View;

class HelpBackClickListener implements View.OnClickListener {
	
	HelpBackClickListener(KSHelpActivity activity) {
		this.activity=activity;
	}

	final KSHelpActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
