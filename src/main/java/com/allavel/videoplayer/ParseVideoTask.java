/*
 * Runs off the UI thread to turn a content item's description URL into a playable playlist. It
 * picks a type hint from the URL, asks VideoService for segment URLs, and rebuilds playList and
 * chapterNames. It then posts RefreshAfterParseTask to the UI thread and resumes from progress
 * saved under the first segment URL, falling back to position 0. A CommonException from
 * VideoService shows the parse-failure message and ends the task.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import com.allavel.AppResources.StringResources;
import com.allavel.common.CommonException;
import com.allavel.common.StringUtils2;
import com.allavel.common.VideoService;
import com.allavel.common.model.ContentInfo;
import com.allavel.common.model.QueryResult;

class ParseVideoTask implements Runnable {
	final KanbaVideoPlayerActivity activity;
	final ContentInfo videoSource;
	
	ParseVideoTask(KanbaVideoPlayerActivity activity, ContentInfo videoSource) {
		this.activity = activity;
		this.videoSource = videoSource;
	}

	public void run() {
		String videourl = videoSource.getDescription();
		Log.v(activity.logTag, "videourl============"+videourl);

		String domain = null;
		try {
			// A URL whose domain cannot be extracted leaves domain null, which skips type
			// detection below.
			domain = StringUtils2.getDomain(videourl);
		}catch(Exception e) {}
			
		Log.v(activity.logTag, "domain----"+domain);
		int videotype = -1;
		// Detection runs only with a stat helper and a domain lacking the substring tested here;
		// MP4 is checked before FLV, giving 2 or 1, and no match leaves -1 for VideoService.
		if(activity.statHelper != null && domain != null && domain.indexOf("youku") == -1) {
							
			if(activity.statHelper != null) {
				if(activity.statHelper.matchesMp4Url(videourl, null, false)) {
					videotype = 2;
				} else if(activity.statHelper.matchesFlvUrl(videourl, null, false))
					videotype = 1;
			}
			Log.v(activity.logTag, "microBlog.getTitle---"+videoSource.getTitle()+"--videotype==="+videotype);
		}
		
		QueryResult result = null;
		try {
			result = VideoService.getFlvUrls(videourl, activity.getApplication(), videotype);
		} catch (CommonException e) {
			activity.showMessageOnUi(activity.getString(StringResources.flvcat_exception_parsefail));
			return;
		}
		
		// A null result or an empty URL list leaves the playlist, asset name and UI untouched.
		if (result != null && (result.getUrls() != null && result.getUrls().size() > 0)) {

			ArrayList<String> urls = new ArrayList<String>();
			for (int i = 0; i < result.getUrls().size();i++) {
				urls.add(Uri.parse(result.getUrls().get(i)).toString());
			}
			
			activity.assetName = videoSource.getTitle();

			activity.chapterNames = new CharSequence[urls.size()];
			
			activity.playList.clear();
			for (int i = 0; i < urls.size(); i++) {
				String title = "第" + (i + 1) + "节";
				KanbaVideoPlayerActivity.PlayItem playItem = activity.new PlayItem(title, urls.get(i), videourl);
				activity.playList.add(playItem);
				activity.chapterNames[i] = new String(playItem.title);
			}
			activity.startTime = System.currentTimeMillis();
			
			// validSeconds takes the result's getErrorCode value; startTime above marks when this
			// URL set was obtained.
			activity.validSeconds = result.getErrorCode();
			if (activity.videoView.isPlaying()) {
				activity.videoView.pause();
			}
			try {
				activity.runOnUiThread(new RefreshAfterParseTask(this));
				
				SharedPreferences sharedPreferences = 
						activity.getSharedPreferences(activity.getString(
								StringResources.video_progress_settings), Context.MODE_PRIVATE);
				
				activity.fullscreen = sharedPreferences.getBoolean(
						activity.getString(StringResources.video_fullscreen_attr), false);
				
				// Progress keys are built from the first segment URL, e.g. "<url>_position" and
				// "<url>_playedTime"; -1 means nothing was stored.
				int savedPositionTemp = sharedPreferences.getInt(
						activity.playList.get(0).url + "_position", -1);
				int playedTimeTemp = sharedPreferences.getInt(
						activity.playList.get(0).url + "_playedTime", -1);
				// Resume needs a stored played time and a saved index inside the new playlist; for
				// example, index 3 with only 3 items falls back to playFromPosition(0).
				if (playedTimeTemp != -1 && savedPositionTemp >= 0 && 
						savedPositionTemp < activity.playList.size()) {
					activity.playedTime = playedTimeTemp;
					activity.startPlayback(savedPositionTemp);
				}
				else {
					activity.playFromPosition(0);
				}
				
				Log.v(activity.logTag, "resume at position " + savedPositionTemp + 
						" playedTime " + playedTimeTemp + " by " + 
						activity.getString(StringResources.video_progress_settings));
			} catch (Exception e) {
				// Any exception while refreshing or restoring clears the whole progress
				// preferences file, then playback restarts from the first segment.
				SharedPreferences.Editor editor = 
						activity.getSharedPreferences(activity.getString(
						StringResources.video_progress_settings), Context.MODE_PRIVATE).edit();
				editor.clear();
				editor.commit();
				
				activity.playFromPosition(0);
			}			
		}
	}
}
