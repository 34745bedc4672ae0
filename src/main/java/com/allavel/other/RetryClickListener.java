/*
 * Retry button handler that GameWebViewClient attaches on load errors. It clears the activity's
 * web cache and reloads the page.
 */
package com.allavel.other;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    private final GameWebViewClient parent;

    RetryClickListener(GameWebViewClient parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.clearWebCacheAndReload();
    }

}
