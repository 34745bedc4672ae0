/*
 * Background task that resolves the stream URLs for a chosen quality and queues a download for the
 * current asset. VideoService.getFlvUrls is called with the request's URL and type. If it returns
 * at least one URL, a DownloadTask is filled from the asset and handed to the activity's
 * downloadService. Each outcome is reported through activity.showMessage.
 */
package com.allavel.ustvapp;

import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.common.SiteUrlBuilder;
import com.allavel.common.StringUtils3;
import com.allavel.common.VideoService;
import com.allavel.common.model.DownloadTask;
import com.allavel.common.model.QueryResult;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

class DownloadIntentHandler extends TaskWorker {
	final AssetActivity activity;
	final SiteUrlBuilder.UrlEntry request;
	
	DownloadIntentHandler(AssetActivity _act, SiteUrlBuilder.UrlEntry _request)
	{
		activity = _act;
		request = _request;
	}
	
	@Override
	public int doInBackground(Context ctx,
			Map<String, Object> parameters) throws Exception {
		QueryResult res = VideoService.getFlvUrls(request.url, activity.getApplication(), request.type);
		// A null result or an empty URL list shows the parse-failure message instead.
		if (res != null && res.getUrls() != null && res.getUrls().size() > 0) {
			// The display title is stored as the thumb URL, with null replaced by "".
			String logo = activity.asset.getDisplayTitle(activity.getApplication());
			if(logo == null) 
				logo = "";
			
			int _Quality = request.type;
	        String _PlayUrl = request.url;
	        // The task name is the resolved URL from the result, not the page URL.
	        String _Name = res.getUrl();
	        // The asset fields are stored in these task fields as they stand: asset id in
	        // duration, item id in downloaded bytes, index in startedAt, show time in message.
	        long _Duration = activity.asset.getAssetId();
	        // A non-numeric asset type becomes 0.
	        int _Index = StringUtils3.toInt(activity.asset.getAssetType(), 0);
	        long _DownloadedBytes = activity.asset.getItemId();
	        long _StartedAt = activity.asset.getIdx();
	        String _Message = activity.asset.getShowTime();

	        if (activity.downloadService != null && _PlayUrl != null) {
	        	// The service's task list is loaded before the new task is added.
	        	activity.downloadService.loadTasks();
	        	
	        	DownloadTask ch = new DownloadTask();
	            ch.setThumbUrl(logo);
	            ch.setQuality(_Quality);
	            ch.setPlayUrl(_PlayUrl);
	            ch.setName(_Name);
	            ch.setDuration(_Duration);
	            ch.setIndex(_Index);
	            ch.setDownloadedBytes(_DownloadedBytes);
	            ch.setStartedAt(_StartedAt);
	            ch.setMessage(_Message);

	            activity.downloadService.addDownload(ch, false);
	            activity.showMessage("空间:新建下载任务-" + logo);
	        } else if (activity.downloadService == null){
	            //写日志
	        	AppLog.logVerbose(activity.tag, "cannot handle intent: downloadService is null.");
	            activity.showMessage("downloadService is null."); 
	        } else {
	            //写日志
	            AppLog.logVerbose(activity.tag, "cannot handle intent: refererPage is null.");
	            activity.showMessage("refererPage is null.");
	        }
		} else {
			activity.showMessage(activity.getString(
					R.string.flvcat_exception_parsefail));
		}
		
		// Returns 0 on every path, whether the download was queued or not.
		return 0;
	}
}
