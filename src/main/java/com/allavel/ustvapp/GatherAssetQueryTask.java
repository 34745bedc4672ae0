/*
 * Background step that builds a search URL and fetches it. The URL is the activity's lastUrl plus
 * the site rules query and an fq filter on the activity's assetKey. It stores the
 * AssetSearchResult under "tmpAsset", the key GatherPageCountCallback reads.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.AssetSearchResult;
import com.allavel.common.SiteRules;
import com.allavel.common.SystemConfig;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

class GatherAssetQueryTask extends TaskWorker {

	GatherAssetQueryTask(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int doInBackground(Context applicationContext,
			Map<String, Object> parameters) throws Exception {
		String urlStr = activity.lastUrl;
		
		// The config is looked up lazily and kept on the activity; if it is still null, the task
		// returns with nothing stored.
		if (activity.cacheManager == null) {
			activity.cacheManager = SystemConfig.getInstance(activity.getApplication());
			if (activity.cacheManager == null)
				return 0; 
		}
		
		SiteRules rules = activity.cacheManager.getSiteRules();
		if (rules != null) {
			urlStr += "&" + rules.buildQuery(activity.getApplication());
		}
		else {
			AppLog.logVerbose("GatherViewPagerActivity", "SiteConfigs is null");
		}
		

	    // Filter by show time for type 12, otherwise by episode index
		if("12".equals(activity.assetType))
		   urlStr += "&fq=showTime:"+activity.assetKey;
		else
		   urlStr += "&fq=idx:"+activity.assetKey;


		try {
			AppLog.logVerbose("==============================", urlStr);

			AssetSearchResult result = activity.requestXml(urlStr);
			putResult("tmpAsset", result);

		} catch (Exception e) {
			if (activity.jumpingDialog != null) {
				activity.jumpingDialog.dismiss();
			}
			Toast.makeText(applicationContext, activity.getString(R.string.get_video_fail), Toast.LENGTH_SHORT);
		}

		return 0;
	}

	private final GatherViewPagerActivity activity;
}
