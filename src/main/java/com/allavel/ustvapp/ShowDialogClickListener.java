/*
 * Click handler that rebuilds the activity's share items and then shows managed dialog 4 through
 * the activity's showDialog.
 */
package com.allavel.ustvapp;

import android.view.View;

/**
 * 显示对话框
 * 
 *
 */
class ShowDialogClickListener implements View.OnClickListener {
    final GatherViewPagerActivity activity;

    ShowDialogClickListener(GatherViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.buildShareItems();
        activity.showDialog(4);
    }
}
