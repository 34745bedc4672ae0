/*
 * Click handler that steps the prepaid web view forward one page and then refreshes the navigation
 * buttons.
 */
package com.allavel.ustvapp;

import android.view.View;

class GoForwardClickListener implements View.OnClickListener {
    GoForwardClickListener(PrepaidActivity activity) {
    	this.activity = activity;
    }

    public void onClick(View view)
    {
    	activity.webView.goForward();
        activity.updateNavButtons();
    }

    final PrepaidActivity activity;
}
