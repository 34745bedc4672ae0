/*
 * Opens DownloadExploreListActivity for one task. It passes the task's chapter file paths, media
 * directory and task id as extras and starts the activity with the adapter's context.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import com.allavel.common.VideoDownloadTask;

class ItemFilesClickListener implements View.OnClickListener{
	final ArrayAdapter<VideoDownloadTask> adapter;
	final VideoDownloadTask task;
	
	ItemFilesClickListener(ArrayAdapter<VideoDownloadTask> adapter,VideoDownloadTask task){
		this.adapter=adapter;
		this.task=task;
	}
	@Override
	public void onClick(View v) {
	  	ArrayList<String> filePaths = task.getChapterFilePaths();
		final Intent intent = new Intent();
		intent.setClass(adapter.getContext(), DownloadExploreListActivity.class);
		intent.putStringArrayListExtra("filenames", filePaths);
		intent.putExtra("taskDownloadDir", task.defaultMediaFileDir());
		intent.putExtra("taskId", task.getTaskId());
		adapter.getContext().startActivity(intent);
		
	}
}
