/*
 * UI-thread dispatcher for the download asset screen, keyed on msg.what. Message 0 shows msg.obj
 * as a short toast. Message 1 rebuilds the list from the download service's completed groups and
 * may auto-play the next item. Message 2 shows the cached tip as a tappable link, and 3 does
 * nothing. ServiceBindThread posts 1 with a position and LoadTipsThread posts 2 or 3 to
 * activity.handler, so these views change only here.
 */
package com.allavel.ustvapp;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.allavel.common.AnalyticsHelper;
import com.allavel.common.AppLog;
import com.allavel.common.VideoDownloadTask;

class NewDownHandler extends Handler{
	final NewDownAssetActivity activity;
	
	NewDownHandler(NewDownAssetActivity activity){
		this.activity=activity;
	}
	
	public void handleMessage(Message msg) {
		// The list adapter must be an AssetAdapter; this cast runs for every message, including
		// toasts.
		NewDownAssetActivity.AssetAdapter assetAdapter = (NewDownAssetActivity.AssetAdapter) activity.getListAdapter();		
		switch (msg.what) {
		case 0:
			Toast.makeText(activity.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
			
		case 1:
			// ServiceBindThread posts 1 right after asking to bind, so the service can still be
			// null here; the list is then left unchanged.
			if (activity.downloadService == null) {
        		AppLog.logVerbose(NewDownAssetActivity.logTag, "downloadService is null in handleMessage");
        		return;
        	}
			// Adapter and assetGroups are cleared before the fetch, so a null or empty result
			// leaves both empty.
			assetAdapter.clear();
			activity.assetGroups.clear();
			
			ArrayList<ArrayList<VideoDownloadTask>> assets = activity.downloadService.getCompletedGroups();
			if(assets == null || assets.size() == 0){				
				return;
			}
			activity.assetGroups.addAll(assets);
			//只保留属于当前assetId的任务
			ArrayList<VideoDownloadTask> orderedTaskList = new ArrayList<VideoDownloadTask>();
			List<VideoDownloadTask> selectList = new ArrayList<VideoDownloadTask>();
			if(activity.assetGroups != null && activity.assetGroups.size() > 0){
				// All groups are flattened into selectList, e.g. groups [a,b] and [c] give a, b,
				// c. Only tasks whose task info duration equals activity.assetId are kept.
				for(int groupIndex = 0, groupCount = activity.assetGroups.size(); groupIndex < groupCount; groupIndex++){
					selectList.addAll(activity.assetGroups.get(groupIndex));
				}
				for(int rootIndex = 0, size = selectList.size(); rootIndex < size; rootIndex++){
					VideoDownloadTask task = selectList.get(rootIndex);
					if(task.getTaskInfo().getDuration() == activity.assetId){
						orderedTaskList.add(task);
					}
				}
			}
			
			// The title comes from the first kept task only while pendingFlag is set, using the
			// video name when the asset name is null. With no kept tasks, a count of 0 tasks is
			// shown instead.
			if(orderedTaskList != null && orderedTaskList.size() > 0 && activity.pendingFlag == true){
				VideoDownloadTask assetTask = orderedTaskList.get(0);
				String title = assetTask.getAssetName() !=null?assetTask.getAssetName():assetTask.getVideoName();
				activity.titleView.setText(title);
				activity.pendingFlag = false;				
			}else if(orderedTaskList == null || orderedTaskList.size() == 0){
				activity.taskCountView.setVisibility(View.VISIBLE);
				activity.taskCountView.setText("共"+0+"个任务");
			}
			
			// The count label hides whenever tasks were kept, even if the title had already been
			// set by an earlier load.
			if(orderedTaskList.size() > 0){
				activity.taskCountView.setVisibility(View.GONE);
			}
			
			// The list is ordered by AssetDateComparator before being added to the adapter.
			Collections.sort(orderedTaskList, activity.new AssetDateComparator());
			for(int i=0, size = orderedTaskList.size(); i < size; i++){
				VideoDownloadTask task =  orderedTaskList.get(i);
				AppLog.logVerbose(NewDownAssetActivity.logTag, "task.getVideoName==="+task.getVideoName());
				if(task != null){
					assetAdapter.add(task);
				}
			}
			((BaseAdapter)activity.getListAdapter()).notifyDataSetChanged();
			
			//自动播放
			int cnt = msg.arg1;
			// When listEmpty is set and savedState holds a non-negative position, the next row is
			// selected and played, e.g. saved 2 gives 3. If that passes the last row, position
			// becomes -1 and listEmpty is cleared. A null savedState does nothing. Without
			// listEmpty, any cnt other than 1 resets the position.
			if (NewDownAssetActivity.listEmpty) {
				//if listEmpty
				if (activity.savedState != null && activity.savedState.getInt("position") >= 0) {
					int nextPos = activity.savedState.getInt("position") + 1;
					if (nextPos >= assetAdapter.getCount()) {
						// Invalidate the state
						activity.position = -1;
						NewDownAssetActivity.listEmpty = false;
					} else {
						activity.position = nextPos;
						activity.getListView().setSelection(activity.position);
						VideoDownloadTask nextTask = (VideoDownloadTask) activity.getListAdapter().getItem(activity.position);
						
						if (nextTask != null) {
							// Play the next task
							activity.playAsset(nextTask);
						}
					}
				}	
			} else if (cnt != 1) {
				// Invalidate the state
				activity.position = -1;
				NewDownAssetActivity.listEmpty = false;
			}
			break;
		case 2:			
			// Needs the cache from LoadTipsThread with tips and url entries. When warningView is
			// null, the tip is not shown.
			if(NewDownAssetActivity.cache != null && NewDownAssetActivity.cache.size() > 0){
				if(activity.warningView == null){
					break;
				}
				activity.warningView.setVisibility(View.VISIBLE);
				final String tip= NewDownAssetActivity.cache.get("tips").toString();
				final String url = NewDownAssetActivity.cache.get("url").toString();
				activity.warningView.setText(tip);
				// The tip is colored and underlined like a link and counted as shown in analytics;
				// a tap opens the url through TipsClickListener.
				activity.warningView.setTextColor(0xFF5C5CFF);
				activity.warningView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				AnalyticsHelper.onEvent(activity, "tips_show", url);
				activity.warningView.setOnClickListener(new TipsClickListener(NewDownHandler.this,url));
			}
			break;
			
		case 3:			
			break;
		}
		super.handleMessage(msg);
	}	
}
