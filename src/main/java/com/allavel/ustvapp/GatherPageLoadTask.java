/*
 * Background step that fetches one page of the episode list. It moves the URL's starting offset to
 * the page, appends the site rules query and stores the result under "tmpAssetList", the key
 * GatherEpisodeLaunchCallback reads.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.AssetSearchResult;
import com.allavel.common.SiteRules;
import com.allavel.common.SystemConfig;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

class GatherPageLoadTask extends TaskWorker {

	GatherPageLoadTask(GatherViewPagerActivity activity, int index) {
		this.activity = activity;
		this.pageIndex = index;
	}

	@Override
	public int doInBackground(Context applicationContext,
			Map<String, Object> parameters) throws Exception {
		String urlStr = activity.lastUrl;

		if (activity.cacheManager == null) {
			activity.cacheManager = SystemConfig.getInstance(activity
					.getApplication());
			if (activity.cacheManager == null)
				return 0;
		}

		int pageStart= 0;	
		// Pages are 1-based: page 3 with pageSize 20 gives start=40, and page 1 leaves the URL as
		// is.
		pageStart = (pageIndex - 1) * activity.pageSize;
		// The offset changes only if lastUrl contains the literal "start=0".
		if(pageStart!=0)
			 urlStr = urlStr.replace("start="+0, "start="+pageStart);	
		
		SiteRules rules = activity.cacheManager.getSiteRules();
		if (rules != null) {
			urlStr += "&" + rules.buildQuery(activity.getApplication());
		} else {
			AppLog.logVerbose("GatherViewPagerActivity",
					"SiteConfigs is null");
		}

		try {
			AppLog.logVerbose("==============================", urlStr);

			AssetSearchResult result = activity.requestXml(urlStr);
			putResult("tmpAssetList", result);

		} catch (Exception e) {
			if (activity.jumpingDialog != null) {
				activity.jumpingDialog.dismiss();
			}
			activity.showMessage(activity.getString(R.string.get_video_fail));
		}

		return 0;
	}

	private final int pageIndex;
	private final GatherViewPagerActivity activity;

}
