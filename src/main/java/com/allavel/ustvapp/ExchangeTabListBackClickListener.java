/*
 * Back control of ExchangeTabListActivity. A click finishes the activity, returning to the
 * previous screen.
 */
package com.allavel.ustvapp;

import android.view.View;

class ExchangeTabListBackClickListener implements View.OnClickListener {
	
	private final ExchangeTabListActivity activity;
	
	ExchangeTabListBackClickListener(ExchangeTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
