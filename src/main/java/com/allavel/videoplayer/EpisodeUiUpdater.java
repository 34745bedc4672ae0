/*
 * Success callback that loads playlist entry index into the player. It sets the title line, shows
 * or hides the referer link, points the video view at the entry URL and shows the loading panel.
 * It then records index as savedPosition and, depending on playedTime and resumeOnStart, seeks and
 * starts.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Map;

import com.allavel.AppResources.IdResources;
import com.allavel.common.task.OnSuccessListener;

class EpisodeUiUpdater extends OnSuccessListener {
	final KanbaVideoPlayerActivity activity;
	final int index;
	
	EpisodeUiUpdater(KanbaVideoPlayerActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	
	@Override
	public void onSuccess(Context context, Map<String, Object> params, Message msg) {
		Log.v(activity.logTag, "loading " + activity.playList.get(index).url);
		// The title is the entry title plus "/共N节" (of N sections), e.g. "第2节/共5节", with the asset
		// name appended when it is not blank.
		String videoTitle = activity.playList.get(index).title + "/共" 
				+ activity.playList.size() + "节";
		if (activity.assetName != null && activity.assetName.trim().length() > 0) {
			videoTitle += " " + activity.assetName;
		}
		activity.subjectText.setText(videoTitle);
                
		if (activity.playList.get(index).referer != null) {
			activity.urlPathText.setVisibility(View.VISIBLE);
			activity.urlPathText.setText(Html.fromHtml("<a href=\"" +
					activity.playList.get(index).referer + "\" link=\"#FFFFFF\">" +
					activity.playList.get(index).referer + "</a>"));
			activity.urlPathText.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			activity.urlPathText.setVisibility(View.GONE);
		}
		// Live playback always hides the referer link, even when the branch above has just shown
		// it.
		if (activity.isLive) {
			activity.urlPathText.setVisibility(View.GONE);
		}

		String realUrl = activity.playList.get(index).url;
		Log.v(activity.logTag, "loading real url: " + realUrl);
		activity.videoView.setVideoURI(Uri.parse(realUrl));
		LinearLayout progress_middle = 
				(LinearLayout) activity.findViewById(IdResources.loading_progress_middle);
		if (progress_middle != null) {
			progress_middle.setVisibility(View.VISIBLE);
		}
		activity.savedPosition = index;
		
		// A playedTime of zero or less skips the seek, so playback begins at the start.
		if (activity.playedTime > 0) {
			activity.videoView.seekTo(activity.playedTime);
		}
		if (activity.resumeOnStart) {
			activity.videoView.start();
		}
	}
}
