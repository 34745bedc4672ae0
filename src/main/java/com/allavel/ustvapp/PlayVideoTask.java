/*
 * Background step that resolves the chosen source into playable URLs and starts a player for them.
 * VideoService.getFlvUrls returns a QueryResult; with no URLs it shows a parse-failure toast and
 * returns without playing. Otherwise the result is stored as "videoUrl", and an intent carrying
 * the URLs, the source type and the asset details is started for a result with request code 1.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.allavel.common.PlayConfig;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.SiteUrlBuilder.UrlEntry;
import com.allavel.common.StringUtils3;
import com.allavel.common.VideoService;
import com.allavel.common.model.QueryResult;
import com.allavel.common.task.TaskWorker;
import com.allavel.videoplayer.HardVideoPlayerActivity;
import com.allavel.videoplayer.SoftVideoPlayerActivity;

import java.util.Map;

class PlayVideoTask extends TaskWorker {
	final MovieAssetActivity activity;
	final UrlEntry source;
	final PlayConfig asset;
	final String assetName;
	final long itemId;
	
	PlayVideoTask(MovieAssetActivity activity, UrlEntry source, PlayConfig asset, String assetName, long itemId) {
		this.activity = activity;
		this.source = source;
		this.asset = asset;
		this.assetName = assetName;
		this.itemId = itemId;
	}
	
	@Override
    public int doInBackground(Context appContext, Map<String, Object> params) throws Exception {
		QueryResult result = VideoService.getFlvUrls(source.url, activity.getApplication(), source.type);
        if (result == null || result.getUrls() == null ||
                result.getUrls().size() <= 0) {
        	Toast.makeText(appContext, activity.getString(R.string.flvcat_exception_parsefail), Toast.LENGTH_LONG).show();
    		return 0;
        }
        putResult("videoUrl", result);

        // The extras take PlayConfig getters as they stand: getDuration gives assetId, getRegion
        // parsed by StringUtils3.toInt with 0 gives assetType, getOffset gives idx and getPlayUrl
        // gives showtime.
        long assetId = this.asset.getDuration();
        int assetType = StringUtils3.toInt(this.asset.getRegion(), 0);
        long idx = this.asset.getOffset();
        String showTime = this.asset.getPlayUrl();
        final Intent intent = new Intent();
        
        // Check if user has requested for third party player
        final boolean thirdPartyPlayer = PreferenceUtil.isThirdPartyPlayer(activity.getApplication());
        // HardVideoPlayerActivity is used only for source types 2 and 5 and only when the
        // third-party preference is off; for example, type 5 with the preference off plays hard,
        // while type 3 always plays soft.
        if (thirdPartyPlayer || !(source.type == 2 ||
                source.type == 5)) {
        	intent.setClass(appContext, SoftVideoPlayerActivity.class);
        } else {
        	intent.setClass(appContext, HardVideoPlayerActivity.class);
        }

        intent.putStringArrayListExtra("urls", result.getUrls());
        intent.putExtra("valid", result.getErrorCode());
        intent.putExtra("videoType", source.type);
        intent.putExtra("isRealfilepath", result.getTotalCount());
        intent.putExtra("assetName", assetName);
        intent.putExtra("assetId", assetId);
        intent.putExtra("assetType", assetType);
        intent.putExtra("itemId", itemId);
        intent.putExtra("idx", idx);
        intent.putExtra("showtime", showTime);
        if(source.url != null) {
            intent.putExtra("referer", source.url);
        }

        activity.startActivityForResult(intent, 1);
        
		return 0;
	}
	
}
