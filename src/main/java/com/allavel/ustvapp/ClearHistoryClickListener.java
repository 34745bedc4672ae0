/*
 * Handles a click by clearing the stored recent search suggestions of the owning SearchActivity,
 * then confirms with a short toast.
 */
package com.allavel.ustvapp;

import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.widget.Toast;

class ClearHistoryClickListener implements android.view.View.OnClickListener {
    public void onClick(View view) {
		// The authority and mode 3 must match those the suggestion provider was set up with.
		SearchRecentSuggestions suggestions = 
			new SearchRecentSuggestions(activity,
				activity.getString(R.string.search_suggest_authority), 
				3);
		suggestions.clearHistory();        

		Toast.makeText(activity.self,
				activity.getString(R.string.str_ks_clear_history_success), Toast.LENGTH_SHORT).show();
    }

	final SearchActivity activity;
	ClearHistoryClickListener(SearchActivity activity) {
        super();
        this.activity = activity;
    }

}
