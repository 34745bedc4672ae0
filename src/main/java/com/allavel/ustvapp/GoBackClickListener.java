/*
 * Click handler that steps the prepaid web view back one page and then refreshes the navigation
 * buttons.
 */
package com.allavel.ustvapp;

import android.view.View;

class GoBackClickListener implements View.OnClickListener {
    GoBackClickListener(PrepaidActivity activity) {
    	this.activity = activity;
    }

    public void onClick(View view)
    {
    	activity.webView.goBack();
        activity.updateNavButtons();
    }

    final PrepaidActivity activity;
}
