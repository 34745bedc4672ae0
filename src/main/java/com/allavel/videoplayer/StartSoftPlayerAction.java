/*
 * Background worker that launches SoftVideoPlayerActivity for a live channel. It passes the given
 * URLs and, from the variant, the type code, real-path flag and referer. From the activity it adds
 * the channel name, channel code and full variant list. It also sets the live and switch flags to
 * true.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Map;

import com.allavel.common.model.StreamVariant;
import com.allavel.common.task.TaskWorker;

class StartSoftPlayerAction extends TaskWorker {
	final KanbaVideoPlayerActivity activity;
	final StreamVariant channelItem;
	final ArrayList<String> urls;
	
	StartSoftPlayerAction(KanbaVideoPlayerActivity activity, 
			StreamVariant channelItem, ArrayList<String> urls) {
		this.activity = activity;
		this.channelItem = channelItem;
		this.urls = urls;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> params)
			throws Exception {
		String videourl = channelItem.getUrl();
		// The variant's getUrl carries the video type text, which getVideoTypeCode turns into the
		// numeric code passed as videoType.
		int videotype = activity.getVideoTypeCode(videourl);
		Intent i = new Intent();
		i.setClass(activity, SoftVideoPlayerActivity.class);
		i.putStringArrayListExtra("urls", urls);
		i.putExtra("videoType", videotype);
		i.putExtra("assetName", activity.playInfoHelper.getTvName());
		i.putExtra("isLive", true);
		i.putExtra("isRealfilepath", channelItem.getQualityLevel());
		i.putExtra("referer", channelItem.getName());
		i.putExtra("playurlinfos", activity.resolutionList);
		i.putExtra("tvcode", activity.playInfoHelper.getTvCode());
		i.putExtra("isNeedSwich", true);
		activity.startActivity(i);
		return 0;
	}

}
