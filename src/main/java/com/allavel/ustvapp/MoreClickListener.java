package com.allavel.ustvapp;

import android.view.View;

/**
 * Loads the next page of posts, the same as scrolling to the last row.
 */
class MoreClickListener implements View.OnClickListener {

    final MicroBlogActivity activity;

    MoreClickListener(MicroBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshData(false);
    }

}
