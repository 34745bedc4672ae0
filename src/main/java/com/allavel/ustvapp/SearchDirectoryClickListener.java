/*
 * Search button of the details screen. It shows a list dialog of the director and actor names
 * collected by EpisodeAssetDetailsCallback, and a pick is handled by
 * SearchDirectoryItemClickListener. callback and context are package-visible for that listener.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class SearchDirectoryClickListener implements View.OnClickListener {
	final EpisodeAssetDetailsCallback callback;
	final Context context;
	private final CharSequence[] items;
	
	SearchDirectoryClickListener(EpisodeAssetDetailsCallback callback, Context context, final CharSequence[] items) {
		this.callback = callback;
		this.context = context;
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		AlertDialog ad = new AlertDialog.Builder(this.context)
		.setTitle(callback.activity.getString(R.string.search_btn))
		.setItems(items, new SearchDirectoryItemClickListener(this))
		.create();
		ad.show();
	}

}
