/*
 * Refreshes the download list on the UI side. Message 0 shows the loaded tips and rebuilds the
 * task list from the service, adding a no-tasks footer when the list is empty. Message 1 only
 * redraws after a sort. The loading indicator is hidden in both cases.
 */
package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import com.allavel.common.AppLog;
import com.allavel.common.VideoDownloadTask;

class DownloadServiceUiHandler extends Handler {
	final DownloadServiceActivity activity;
	
	DownloadServiceUiHandler(DownloadServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if(DownloadServiceActivity.tips != null) {
				if(DownloadServiceActivity.tips.trim().length()>0) {
					activity.tipLabel.setText(Html.fromHtml(DownloadServiceActivity.tips));
					activity.tipLabel.setOnClickListener(activity.tipClickListener);
				}
			}
			
			// Without a service the list is left unchanged, but loading is still hidden before
			// returning.
			if (activity.downloadService == null) {
				AppLog.logVerbose(DownloadServiceActivity.TAG,"downloadService is null in handleMessage");
				activity.hideLoading();
				return;
			}
			activity.taskList.clear();
			// The footer is removed before the rebuild, so it is never added twice.
			activity.getListView().removeFooterView(activity.footerView);
			ArrayList<VideoDownloadTask> taskList = activity.downloadService
					.getTasks();
			activity.taskList.addAll(taskList);
			if (activity.taskList.size() == 0){
				activity.getListView().addFooterView(activity.footerView);
				activity.footerView.setText(activity.getString(R.string.no_downloadtask));
			}

			((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();

			break;
		case 1:
			((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
			break;
		}

		activity.hideLoading();
		super.handleMessage(msg);
	}
}
