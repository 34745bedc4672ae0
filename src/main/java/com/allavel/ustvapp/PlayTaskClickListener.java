package com.allavel.ustvapp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.VideoDownloadTask;
import com.allavel.videoplayer.HardVideoPlayerActivity;
import com.allavel.videoplayer.SoftVideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Play button of a download row: plays the chapters fetched so far from their local files and
 * records the play for the offline statistics.
 */
class PlayTaskClickListener implements View.OnClickListener {
	final DownloadServiceActivity.DownloadListAdapter adapter;
	final VideoDownloadTask task;

	PlayTaskClickListener(DownloadServiceActivity.DownloadListAdapter adapter, VideoDownloadTask task) {
		this.adapter = adapter;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		DownloadServiceActivity activity = adapter.outer;
		PreferenceUtil.putStringPref(activity, AppConfig.LAST_PLAYASSET_PREFERENCE, "lastPlayAsset", String.valueOf(task.getTaskId()));
		activity.recordOfflinePlay(task);
		Intent intent = new Intent();
		// Video types 2 and 5 go to the hardware player unless a third-party player is preferred.
		if (!PreferenceUtil.isThirdPartyPlayer(activity.getApplication()) && (task.getVideoType() == 2 || task.getVideoType() == 5)) {
			intent.setClass(activity, HardVideoPlayerActivity.class);
		} else {
			intent.setClass(activity, SoftVideoPlayerActivity.class);
		}
		ArrayList<String> urls = new ArrayList<String>();
		for (String path : task.getChapterFilePaths()) {
			urls.add(Uri.fromFile(new File(path)).toString());
		}
		intent.putExtra("assetName", task.getVideoName());
		intent.putExtra("videoType", task.getVideoType());
		intent.putExtra("isOnline", false);
		intent.putStringArrayListExtra("urls", urls);
		if (task.getRefererPage() != null) {
			intent.putExtra("referer", task.getRefererPage());
		}
		activity.startActivity(intent);
	}
}
