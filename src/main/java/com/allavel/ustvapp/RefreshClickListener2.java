/*
 * Calls the activity's refreshData with true on every click.
 */
package com.allavel.ustvapp;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {

    final MicroBlogActivity activity;
    
    RefreshClickListener2(MicroBlogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.refreshData(true);        
    }

}
