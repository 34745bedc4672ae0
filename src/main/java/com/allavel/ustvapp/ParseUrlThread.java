/*
 * Builds the next-page query from activity.lastUrl, based on how many rows the episode list
 * already holds. It fetches the page through activity.requestXml and posts message 11 with the
 * result, or message 3 when nothing came back.
 */
package com.allavel.ustvapp;

import android.os.Message;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.allavel.common.AppLog;
import com.allavel.common.AssetSearchResult;
import com.allavel.common.SystemConfig;

/**
 * Loads the next page of the episode list in the background and posts the result to
 * activity.downloadHandler. No view is touched here.
 */
class ParseUrlThread extends Thread {
    final GatherViewPagerActivity activity;

    ParseUrlThread(GatherViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String parseUrl = activity.lastUrl;

        // cacheManager is created lazily from SystemConfig. If that still gives null, the thread
        // ends without posting any message.
        if (activity.cacheManager == null) {
            activity.cacheManager = SystemConfig.getInstance(activity.getApplication());
            if (activity.cacheManager == null)
                return;
        }

        ListAdapter listAdapter = activity.episodeListView.getAdapter();
        // The cast requires the list's adapter to be a HeaderViewListAdapter. Its count includes
        // any header and footer rows.
        int sublength = ((HeaderViewListAdapter) listAdapter).getCount();
        // 2 is subtracted from the count. A count of 22 rewrites start=0 to start=20. A count of 2
        // or less requests the first page unchanged.
        if (sublength > 2) {
            sublength -= 2;
            // Only the literal "start=0" is replaced, and only in the local copy; activity.lastUrl
            // is not changed.
            parseUrl = parseUrl.replace("start=0", "start=" + sublength);
        }

        AppLog.logVerbose("GatherViewPagerActivity", "parseUrl=====" + parseUrl + "   "
                + System.currentTimeMillis());
        AssetSearchResult assetSearchResult = activity.requestXml(parseUrl);

        Message m = Message.obtain(activity.downloadHandler);
        // A null result and one with count 0 both post message 3, and no result object is sent.
        if (assetSearchResult == null || assetSearchResult.getCount() == 0) {
            m.what = 3;
        } else {
            m.what = 11;
            m.obj = assetSearchResult;
        }
        m.sendToTarget();
    }

}
