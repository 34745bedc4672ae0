/*
 * Opens the span's download dialog with the fetched title, source URL and video type, but only
 * after a non-blank source URL has been resolved.
 */
package com.allavel.ustvapp;

import android.view.View;

class WatchClickListener implements View.OnClickListener {
    
    final MicroBlogActivity.VideoClickSpan page;
    
    WatchClickListener(MicroBlogActivity.VideoClickSpan page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.sourceUrl != null && page.sourceUrl.trim().length()>0) {

            page.showDownloadDialog(page.sourceName,page.sourceUrl, page.lastResult);
        }
    }

}
