/*
 * Opens the platform search UI on click by calling onSearchRequested on the owning SearchActivity.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.view.View.OnClickListener;

class SearchClickListener3 implements OnClickListener {
    public void onClick(View view) {
    	activity.onSearchRequested();
    }
	
    final SearchActivity activity;

    SearchClickListener3(SearchActivity activity) {
        super();
        this.activity = activity;
    }

}
