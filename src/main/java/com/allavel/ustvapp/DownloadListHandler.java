/*
 * Handles all list and notice messages on the activity's handler. what 0 rebuilds the downloading
 * list and 2 the finished list, both from the bound service. 1 only redraws, 3 toasts msg.obj, 5
 * toasts a network problem, and 4 shows the cached tips link. The list cases share the activity's
 * tasks, taskGroups and allTasks collections with the callbacks and listeners that post these
 * codes.
 */
package com.allavel.ustvapp;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import com.allavel.common.AnalyticsHelper;
import com.allavel.common.AppLog;
import com.allavel.common.VideoDownloadTask;

class DownloadListHandler extends Handler {
	final NewDownServiceActivity activity;

	DownloadListHandler(NewDownServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message, whatever its code, first shows the tab buttons and hides the title.
		final NewDownServiceActivity.TaskAdapter listAdapter = (NewDownServiceActivity.TaskAdapter) activity.getListAdapter();
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.newdown_center_tab_buttons);
		layout.setVisibility(View.VISIBLE);
		TextView textView = (TextView)activity.findViewById(R.id.newdown_title);
		textView.setVisibility(View.GONE);
		switch (msg.what) {
		
		// downloading list
		case 0:
			// The adapter is emptied before the service check, so an unbound service leaves an
			// empty list. Each early return here skips super.handleMessage.
			listAdapter.clear();
			
			if (activity.downloadService == null) {
				AppLog.logVerbose(NewDownServiceActivity.TAG, "downloadService is null in handleMessage");
				return;
			}

			activity.tasks.clear();
			ArrayList<VideoDownloadTask> serviceTasks = activity.downloadService.getTasks();
			if(serviceTasks != null && serviceTasks.size() > 0)
				activity.tasks.addAll(serviceTasks);
			// With no tasks, the count label shows zero, the column bar hides and edit mode is
			// reset to "list".
			if(activity.tasks.size()==0){
				activity.taskCountLabel.setVisibility(View.VISIBLE);
				activity.taskCountLabel.setText("共0个下载任务");
				activity.columnLayout.setVisibility(View.GONE);
				activity.editButton.setText("编辑");
				activity.viewMode = "list";
				return;
			}
			activity.taskCountLabel.setVisibility(View.GONE);
			// Null entries are dropped, so the adapter can hold fewer rows than tasks holds.
			for (int i = 0, len = activity.tasks.size(); i < len; i++) {
				VideoDownloadTask task = activity.tasks.get(i);
				if(task != null)
					listAdapter.add(task);
			}

			((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
			break;
		// finished list
		case 2:
			// All four collections are cleared before the service check, so a missing service
			// leaves them empty.
			activity.tasks.clear();
			listAdapter.clear();
			activity.taskGroups.clear();
        	activity.allTasks.clear();
			if (activity.downloadService == null) {
				AppLog.logVerbose(NewDownServiceActivity.TAG, "downloadService is null in handleMessage");
				return;
			}
			ArrayList<ArrayList<VideoDownloadTask>> groups = activity.downloadService.getCompletedGroups();
			
			// A null or empty group list shows a zero video count and resets edit mode, as the
			// downloading case does.
			if(groups == null || groups.size() == 0){
				activity.taskCountLabel.setVisibility(View.VISIBLE);
				activity.taskCountLabel.setText("共0个视频");
				activity.columnLayout.setVisibility(View.GONE);
				activity.editButton.setText("编辑");
				activity.viewMode = "list";
				return;
			}
        	activity.taskGroups.addAll(groups);
			// Each group is sorted with TaskOrderComparator and its first element becomes that
			// group's single row. Every group must be non-empty, because get(0) throws otherwise.
			// For example, three groups give three rows.
			for (int i = 0, len = groups.size(); i < len; i++) {
				ArrayList<VideoDownloadTask> list = groups.get(i); 
				AppLog.logVerbose(NewDownServiceActivity.TAG, "***before***list.get(0)=="+list.get(0).getAssetName());
            	Collections.sort(list, activity.new TaskOrderComparator());
            	AppLog.logVerbose(NewDownServiceActivity.TAG, "***after***list.get(0)=="+list.get(0).getAssetName());
				VideoDownloadTask task = list.get(0);
				activity.tasks.add(task);
			}
			activity.taskCountLabel.setVisibility(View.GONE);
			
			// The group representatives are then ordered across groups with AssetIdComparator.
			Collections.sort(activity.tasks, activity.new AssetIdComparator());
			
			// The adapter receives the representatives in the order the cross-group sort produced,
			// skipping nulls.
			for (int i = 0, len = activity.tasks.size(); i < len; i++) {
				VideoDownloadTask task = activity.tasks.get(i);
				if(task != null)
					listAdapter.add(task);
			}
            
            
			((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
			
			break;
		case 1:
			//更新列表
			((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
			break;
		// status message
		case 3:
			// msg.obj must be non-null; its toString is the toast text.
			Toast.makeText(activity.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	        break;
		// network problem
		case 5:
			Toast.makeText(activity.context, activity.getString(R.string.network_problem),
					Toast.LENGTH_SHORT).show();
			break;
		// show the tips
		case 4:
			// This case depends on FetchTipsThread having filled taskCache with "tips" and "url";
			// an empty or null cache shows nothing.
			if (NewDownServiceActivity.taskCache != null && NewDownServiceActivity.taskCache.size() > 0) {
				if (activity.warningLabel != null) {
					activity.warningLabel.setVisibility(View.VISIBLE);
					// get(...).toString() throws if either key is missing from a non-empty cache.
					final String tips = NewDownServiceActivity.taskCache.get("tips").toString();
					final String url = NewDownServiceActivity.taskCache.get("url").toString();
					activity.warningLabel.setText(tips);
					activity.warningLabel.setTextColor(0xff5c5cff);
					activity.warningLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					AnalyticsHelper.onEvent(activity, "tips_show", url);
					activity.warningLabel.setOnClickListener(new TipsClickListener2(this,url));
				}
			}
			break;
		default:
			break;
		}
		// Reached only by cases that break; the early returns above bypass it.
		super.handleMessage(msg);
	}

}
