/*
 * Starts SearchActivity with an ACTION_SEARCH intent for the name picked in the search dialog.
 */
package com.allavel.ustvapp;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;

class SearchDirectoryItemClickListener implements DialogInterface.OnClickListener {
	
	private final SearchDirectoryClickListener listener;
	
	SearchDirectoryItemClickListener(SearchDirectoryClickListener listener) {
		this.listener = listener;
	}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the picked row index, and it lines up with keys because the dialog items
			// were copied from keys in order.
			String keyword = (String) listener.callback.activity.keys.get(which);
			Intent search_intent = new Intent();
			if (keyword != null) {
		        // Names with inner spaces are trimmed and the spaces turned into "+", so " A B "
		        // becomes "A+B". A name without inner spaces is sent as is, untrimmed.
		        if (keyword.trim().indexOf(" ") != -1) {
					keyword = keyword.trim().replace(" ", "+");
				}
		        search_intent.setAction(Intent.ACTION_SEARCH);
		        search_intent.putExtra(SearchManager.QUERY, keyword);
		        search_intent.setClass(this.listener.context, SearchActivity.class);
		        listener.callback.activity.startActivity(search_intent);
			}
		}
}
