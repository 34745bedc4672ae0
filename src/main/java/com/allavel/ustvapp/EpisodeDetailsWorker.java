package com.allavel.ustvapp;

import android.app.Application;
import android.content.Context;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.SiteUrlBuilder;
import com.allavel.common.SystemConfig;
import com.allavel.common.VideoAsset;
import com.allavel.common.VideoService;
import com.allavel.common.model.MediaList;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

/**
 * Loads the asset of EpisodeAssetActivity ("videoAsset"). In low bitrate mode it also tells
 * whether the asset has a source for that mode ("lowbitrateModel", "true" or "false").
 */
class EpisodeDetailsWorker extends TaskWorker {
	final EpisodeAssetActivity activity;

	EpisodeDetailsWorker(EpisodeAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> params) throws Exception {
		Application app = activity.getApplication();
		activity.initData();
		VideoAsset asset = activity.getAsset();
		putResult("videoAsset", asset);
		if (asset != null && PreferenceUtil.isLowBitrateMode(app)) {
			MediaList playUrls = VideoService.getPlayUrls(asset, app);
			SiteUrlBuilder sources = new SiteUrlBuilder();
			sources.buildUrlEntries(playUrls != null ? playUrls.getItems() : null,
					SystemConfig.getInstance(app).getSiteRules(), app);
			putResult("lowbitrateModel", String.valueOf(sources.getEntries().size() > 0));
		}
		return 0;
	}
}
