/*
 * Opens the span's online dialog with the fetched title, source URL and video type, but only once
 * a non-blank source URL has been resolved.
 */
package com.allavel.ustvapp;

import android.view.View;

class DownloadClickListener2 implements View.OnClickListener {

    final MicroBlogActivity.VideoClickSpan page;
    
    DownloadClickListener2(MicroBlogActivity.VideoClickSpan page) {
        this.page = page;
    }
    
    @Override
    public void onClick(View v) {
        if (page.sourceUrl != null && page.sourceUrl.trim().length()>0) {

            page.showOnlineDialog(page.sourceName, page.sourceUrl, page.lastResult);
            
        }
    }

}
