/*
 * Background task that resolves stream URLs for the activity's asset and, on success, queues a
 * download record on the activity's download service. Asset identifiers, title, photo and show
 * time come from activity.asset, and the asset name is looked up through VideoAssetMap. The task
 * is added only when both the service and the referer page are present; otherwise a log line and a
 * toast name the missing one.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.SiteUrlBuilder.UrlEntry;
import com.allavel.common.StringUtils3;
import com.allavel.common.VideoAsset;
import com.allavel.common.VideoAssetMap;
import com.allavel.common.VideoService;
import com.allavel.common.model.DownloadTask;
import com.allavel.common.model.QueryResult;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

class DownloadAction extends TaskWorker {
	final MovieEpisodeActivity activity;
	final UrlEntry request;

	DownloadAction(MovieEpisodeActivity activity, UrlEntry request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> bag)
			throws Exception {
		QueryResult urlResult = VideoService.getFlvUrls(request.url,
				activity.getApplication(), request.type);

		// A null result, a null list or an empty list sends the parse-failure toast and returns
		// before any download state is touched.
		if (!(urlResult != null && urlResult.getUrls() != null && urlResult
				.getUrls().size() > 0)) {
			activity.sendToastMessage(activity
					.getString(R.string.flvcat_exception_parsefail));
			return 0;
		}

		String displayTitle = activity.asset
				.getDisplayTitle(activity.getApplication());
		int videoType = request.type;
		String refererPage = request.url;
		String sourcePage = urlResult.getUrl();
		long assetId = activity.asset.getAssetId();
		int assetType = StringUtils3.toInt(
				activity.asset.getAssetType(), 0);
		long channelId = activity.asset.getItemId();
		long programId = activity.asset.getIdx();
		String oplusPhoto = activity.asset
				.getOplusPhoto();
		String showtime = activity.asset.getShowTime();

		String assetName = "";
		VideoAsset videoAsset = VideoAssetMap.getInstance().getAssetById(
				assetId, activity.asset.getAssetType(),
				activity.getApplication());
		if (videoAsset != null) {
			assetName = videoAsset.getAssetName();
		}

		// A null or empty display title is replaced by the looked-up asset name plus a fixed
		// suffix; when the lookup found nothing the name part is empty.
		if (displayTitle == null || displayTitle.length() == 0) {
			displayTitle = assetName + " 预告片";
		}

		if (activity.downloadService != null && refererPage != null) {
			activity.downloadService.loadTasks();
			DownloadTask newDownload = new DownloadTask();
			// Values go into the task through the setters shown, e.g. the display title via
			// setThumbUrl and the resolved source page via setName, so code that reads the task
			// back must use the matching getters.
			newDownload.setThumbUrl(displayTitle);
			newDownload.setQuality(videoType);
			newDownload.setPlayUrl(refererPage);
			newDownload.setName(sourcePage);
			newDownload.setDuration(assetId);
			newDownload.setIndex(assetType);
			newDownload.setDownloadedBytes(channelId);
			newDownload.setLabel(assetName);
			newDownload.setGroupName(oplusPhoto);
			newDownload.setStartedAt(programId);
			newDownload.setMessage(showtime);
			// The shared service status is set to ready before the task is added.
			DownloadService.serviceStatus = DownloadService.SERVICE_STATUS_READY;
			activity.downloadService.addDownload(newDownload, false);
		} else if (activity.downloadService == null) {
			AppLog.logVerbose(MovieEpisodeActivity.class.getSimpleName(),
					"cannot handle intent: downloadService is null.");
			activity.sendToastMessage("downloadService is null.");
		} else {
			AppLog.logVerbose(MovieEpisodeActivity.class.getSimpleName(),
					"cannot handle intent: refererPage is null.");
			activity.sendToastMessage("refererPage is null.");
		}

		return 0;
	}
}
