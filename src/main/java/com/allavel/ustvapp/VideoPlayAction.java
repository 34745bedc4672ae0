/*
 * Background task that resolves stream URLs for the activity's asset and opens a video player with
 * them. A null result, a null list or an empty list sends a parse-failure toast and returns. On
 * success the result is stored under "videoUrl", and the player is chosen from the third-party
 * player preference and the request type. The intent carries the URLs, the result's error code and
 * total count, the asset identifiers, title and show time, and the referer when present.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.Intent;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.SiteUrlBuilder.UrlEntry;
import com.allavel.common.StringUtils3;
import com.allavel.common.VideoService;
import com.allavel.common.model.QueryResult;
import com.allavel.common.task.TaskWorker;
import com.allavel.videoplayer.HardVideoPlayerActivity;
import com.allavel.videoplayer.SoftVideoPlayerActivity;

import java.util.Map;

class VideoPlayAction extends TaskWorker {
	final MovieEpisodeActivity activity;
	final UrlEntry request;

	VideoPlayAction(MovieEpisodeActivity activity, UrlEntry request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> bag)
			throws Exception {
		QueryResult urlResult = VideoService.getFlvUrls(request.url, activity.getApplication(), request.type);

		if (!(urlResult != null && urlResult.getUrls() != null && urlResult.getUrls().size() > 0)) {
			activity.sendToastMessage(activity.getString(R.string.flvcat_exception_parsefail));
			return 0;
		}

		putResult("videoUrl", urlResult);

		long assetId = activity.asset.getAssetId();
		int assetType = StringUtils3.toInt(activity.asset.getAssetType(), 0);
		long channelId = activity.asset.getItemId();
		long programId = activity.asset.getIdx();
		String assetName = activity.asset.getDisplayTitle(activity.getApplication());
		String showtime = activity.asset.getShowTime();

		Intent i = new Intent();
        // The hard player is used only when the third-party preference is off and the type is 2 or
        // 5; e.g. type 2 with the preference on, or type 3 with it off, both open the soft player.
        if( !PreferenceUtil.isThirdPartyPlayer(activity.getApplication()) &&
             (request.type == 2 || request.type == 5) )
        {
            i.setClass(context, HardVideoPlayerActivity.class);
        } else {
            i.setClass(context, SoftVideoPlayerActivity.class);
        }
		i.putStringArrayListExtra("urls", urlResult.getUrls());
		i.putExtra("valid", urlResult.getErrorCode());
		i.putExtra("videoType", request.type);
		i.putExtra("isRealfilepath", urlResult.getTotalCount());
		i.putExtra("assetName", assetName);
		i.putExtra("assetId", assetId);
		i.putExtra("assetType", assetType);
		i.putExtra("itemId", channelId);
		i.putExtra("idx", programId);
		i.putExtra("showtime", showtime);

		if (request.url != null) {
			i.putExtra("referer", request.url);
		}

		// The player is started for a result with request code 1.
		activity.startActivityForResult(i, 1);

		return 0;
	}
}
