/*
 * Opens a list dialog titled R.string.search_btn showing the given labels; a pick goes to
 * SourcePickListener, which looks up the name at the same position in activity.people.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.view.View;

class ShowSourcesListener implements View.OnClickListener {
	final MovieAssetActivity activity;
	final CharSequence[] sources;
	
	ShowSourcesListener(MovieAssetActivity activity, CharSequence[] sources) {
		this.activity = activity;
		this.sources = sources;
	}
	
	@Override
    public void onClick(View v) {
		new AlertDialog.Builder(activity.activityContext)
        .setTitle(activity.getString(R.string.search_btn))
        .setItems(sources, new SourcePickListener(this))
        .create().show();
	}
	
}
