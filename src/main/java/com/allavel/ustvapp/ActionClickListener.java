/*
 * Click handler that asks the prepaid activity to reset its web view.
 */
package com.allavel.ustvapp;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    ActionClickListener(PrepaidActivity activity) {
    	this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.resetWebView();
    }

    final PrepaidActivity activity;
}
