/*
 * Background task that resolves playable stream URLs for the current asset and passes them, with
 * the asset's identifiers, to the DLNA control screen. Every asset value is read through
 * owner.parent.activity, so that chain must still reach a live activity when the worker runs. A
 * failed resolution sends a parse-failure toast and starts nothing. On success the result is
 * stored under the "videoUrl" key through putResult, and then the control activity is launched.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.content.Intent;

import com.allavel.AppResources.StringResources;
import com.allavel.common.SiteUrlBuilder.UrlEntry;
import com.allavel.common.StringUtils3;
import com.allavel.common.VideoService;
import com.allavel.common.model.QueryResult;
import com.allavel.common.task.TaskWorker;
import com.allavel.dlna.DlnaControlActivity;

import java.util.Map;

class DlnaPlayAction extends TaskWorker {
	final DlnaItemClickListener owner;
	final UrlEntry request;

	DlnaPlayAction(DlnaItemClickListener owner, UrlEntry request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> bag)
			throws Exception {
		QueryResult urlResult = VideoService.getFlvUrls(request.url,
				owner.parent.activity.getApplication(), request.type);

		// A null result, a null URL list and an empty list all count as failure; only a non-empty
		// list goes on.
		if (!(urlResult != null && urlResult.getUrls() != null && urlResult
				.getUrls().size() > 0)) {
			owner.parent.activity.sendToastMessage(owner.parent.activity
							.getString(StringResources.flvcat_exception_parsefail));
			// Both paths return 0, so the return value does not show whether the control screen
			// was started.
			return 0;
		}

		putResult("videoUrl", urlResult);

		long assetId = owner.parent.activity.getAsset().getAssetId();
		int assetType = StringUtils3.toInt(owner.parent.activity
				.getAsset().getAssetType(), 0);
		long channelId = owner.parent.activity.getAsset().getItemId();
		long programId = owner.parent.activity.getAsset().getIdx();
		String assetName = owner.parent.activity.getAsset().getDisplayTitle(
				owner.parent.activity.getApplication());
		String showtime = owner.parent.activity.getAsset().getShowTime();

		Intent i = new Intent();
		i.setClass(context, DlnaControlActivity.class);
		i.putStringArrayListExtra("urls", urlResult.getUrls());
		i.putExtra("valid", urlResult.getErrorCode());
		i.putExtra("videoType", request.type);
		// The result's total count travels as the isRealfilepath extra, and its error code as
		// valid.
		i.putExtra("isRealfilepath", urlResult.getTotalCount());
		i.putExtra("assetName", assetName);
		i.putExtra("assetId", assetId);
		i.putExtra("assetType", assetType);
		i.putExtra("itemId", channelId);
		i.putExtra("idx", programId);
		i.putExtra("showtime", showtime);

		// The referer extra is added only when the request has a URL.
		if (request.url != null) {
			i.putExtra("referer", request.url);
		}

		owner.parent.activity.startActivity(i);

		return 0;
	}
}
