/*
 * Back button handler: a click finishes the owning MicroBlogActivity, closing that screen.
 */
package com.allavel.ustvapp;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final MicroBlogActivity activity;

    BackClickListener(MicroBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
