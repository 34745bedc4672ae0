/*
 * Click handler that closes the episode screen by finishing the activity it was built with.
 */
package com.allavel.ustvapp;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final MovieEpisodeActivity activity;

	CloseClickListener(MovieEpisodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
