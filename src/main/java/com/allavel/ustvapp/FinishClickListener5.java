/*
 * Closes the owning SearchActivity when the bound view is clicked, by calling finish on it.
 */
package com.allavel.ustvapp;

import android.view.View;

class FinishClickListener5 implements android.view.View.OnClickListener {
    public void onClick(View view) {
        activity.finish();
    }
	
    final SearchActivity activity;
    FinishClickListener5(SearchActivity activity) {
        super();
        this.activity = activity;
    }

}
