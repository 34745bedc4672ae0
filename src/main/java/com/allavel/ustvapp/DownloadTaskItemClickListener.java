/*
 * Opens the asset page for a download task: index 10 opens EpisodeAssetActivity, and any other
 * index opens MovieAssetActivity.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;

import com.allavel.common.VideoDownloadTask;

class DownloadTaskItemClickListener implements View.OnClickListener {
 final DownloadServiceActivity.DownloadListAdapter holder;
  final VideoDownloadTask task;
  
 DownloadTaskItemClickListener(DownloadServiceActivity.DownloadListAdapter holder, VideoDownloadTask task) {
  this.holder = holder;
  this.task = task;
 }

 @Override
 public void onClick(View view) {
  Intent intent = new Intent();
  if(task.getTaskInfo().getIndex()==10) {
      intent.setClass(holder.outer, EpisodeAssetActivity.class);      
      
  } else {
      intent.setClass(holder.outer, MovieAssetActivity.class);
  }
  // The key is the duration value with _0 appended, so 123 gives 123_0. The type is the index as
  // text.
  intent.putExtra("assetKey", task.getTaskInfo().getDuration()+"_0");
  intent.putExtra("assetType", task.getTaskInfo().getIndex()+"");
  holder.outer.startActivity(intent);
 }
}
