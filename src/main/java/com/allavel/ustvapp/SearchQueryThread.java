/*
 * Runs one search request off the UI thread and hands the result back through the activity's
 * handler. It builds the URL from the search URL, a paging offset and site query parameters, then
 * fetches the batch and filters it in movie mode.
 */
package com.allavel.ustvapp;

import android.os.Message;

import com.allavel.common.AppLog;
import com.allavel.common.AssetSearchResult;
import com.allavel.common.SiteRules;
import com.allavel.common.VideoAsset;

class SearchQueryThread extends Thread {
	public void run() {
		String url = activity.searchUrl;
		// When more rows are being loaded, the first-page offset is replaced with the current row
		// count. For example, with 20 rows "start=0" becomes "start=20".
		if(activity.loadingMore)
			url = url.replace("start=0", (new StringBuilder()).append("start=").append(activity.resultList.getCount()).toString());
		
		SiteRules site = activity.appConfig.getSiteRules();
		if ( site != null )
			url += ("&" + site.buildQuery(activity.getApplication()));
		else 
			AppLog.logVerbose(activity.TAG, "SiteConfigs is null");
		
		AssetSearchResult result = activity.fetchResults(url);
		if(activity.isMovieMode && result.getCount() > 0) {
			// The loop walks backward, so removing an asset does not shift the indexes still to be
			// visited.
			for(int i = result.getCount() - 1; i > 0; i--)
				if(((VideoAsset)result.getAssets().get(i)).getIdx() == 0x0L)
					result.remove(i);
		}
		
        // Code 0 tells the handler to add the results and refresh the list on its own thread.
        Message message = Message.obtain(activity.handler);
        message.what = 0;
        message.obj = result;
		message.sendToTarget();
	}
	
    final SearchActivity activity;

    SearchQueryThread(SearchActivity activity) {
        super();
        this.activity = activity;
    }

	
}
