/*
 * Background worker that re-resolves the first playlist item's referer into segment URLs. When any
 * come back, it replaces the playlist with one item per segment, titled "第N节" (section N), all
 * sharing that referer. chapterNames is rebuilt with the same titles at the same indexes.
 */
package com.allavel.videoplayer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import com.allavel.common.VideoService;
import com.allavel.common.task.TaskWorker;

class LoadEpisodeListAction extends TaskWorker {
	final KanbaVideoPlayerActivity activity;
	
	LoadEpisodeListAction(KanbaVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int doInBackground(Context context, Map<String, Object> params)
			throws Exception {
		
		ArrayList<String> urls = VideoService.getFlvUrls(
				activity.playList.getFirst().referer, activity.getApplication(),
				activity.videoType).getUrls();
		// The referer is captured before clear() removes the first item, because every new item
		// reuses it; an empty or null URL list keeps the old playlist.
		String referer = activity.playList.getFirst().referer;
		
		if (urls != null && urls.size() > 0) {
			activity.playList.clear();
			activity.startTime = System.currentTimeMillis();

			activity.chapterNames = new CharSequence[urls.size()];
			
			for (int i = 0; i < urls.size(); i++) {
				String title = "第" + (i + 1) + "节";
				KanbaVideoPlayerActivity.PlayItem playItem = activity.new PlayItem(title, urls.get(i), referer);
				activity.playList.add(playItem);
				activity.chapterNames[i] = new String(playItem.title);
			}
		}
		
		return 0;
	}
	
}
