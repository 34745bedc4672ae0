/*
 * A click here reuses the search activity's refresh listener, so it runs the same refresh path
 * with the activity's ListView as the clicked view.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.view.View.OnClickListener;

class ListItemClickListener2 implements OnClickListener {
    public void onClick(View view) {
    	activity.refreshListener.onClick(activity.getListView());
    }
	
    final SearchActivity activity;

    ListItemClickListener2(SearchActivity activity) {
        super();
        this.activity = activity;
    }

}
