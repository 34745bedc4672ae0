/*
 * Background step before playback: it loads SystemConfig, fetches the episode's play URLs through
 * VideoService and has a SiteUrlBuilder turn them into URL entries under the site rules, storing
 * the builder as "result" for ResolveSourceHandler.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.PlayConfig;
import com.allavel.common.SiteUrlBuilder;
import com.allavel.common.SystemConfig;
import com.allavel.common.VideoAssetMap;
import com.allavel.common.VideoService;
import com.allavel.common.model.MediaList;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

class PlayPrepareTask extends TaskWorker {
	final MovieAssetActivity activity;
	final PlayConfig asset;
	
	PlayPrepareTask(MovieAssetActivity activity, PlayConfig asset) {
		this.activity = activity;
		this.asset =asset;
	}
	
	@Override
    public int doInBackground(Context appContext, Map<String, Object> params) throws Exception {
		String[] titles = asset.getTitle().split("_");
        // The parsed number is discarded; the call only makes the task throw when the title's
        // second "_" part is missing or not a number, so "abc_7" passes and "abc" throws.
        Long.parseLong(titles[1]);
       SiteUrlBuilder builder = new SiteUrlBuilder();
       SystemConfig.getInstance(activity.getApplication()).load();
       // The episode's play pages become the sources ResolveSourceHandler chooses from.
       MediaList playUrls = VideoService.getPlayUrls(VideoAssetMap.getInstance().getAsset(
               asset.getTitle(), asset.getRegion(), activity.getApplication()), activity.getApplication());
       builder.buildUrlEntries(playUrls != null ? playUrls.getItems() : null,
               SystemConfig.getInstance(activity.getApplication()).getSiteRules(), activity.getApplication());
       putResult("result", builder);
       return 0;
    }
	
}
