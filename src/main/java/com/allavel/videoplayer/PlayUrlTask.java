/*
 * Loads one resolved episode URL into the activity's video view, using the activity and playlist
 * index held by the given ResolveEpisodeUrlTask. It sets the title line and, for entries that have
 * a referer, a clickable link. It then sets the URI, shows the loading indicator, records the
 * index as savedPosition, seeks to any saved play time, and starts playback when resumeOnStart is
 * set. It touches views, so it has to run on the UI thread.
 */
package com.allavel.videoplayer;

import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.AppResources;

class PlayUrlTask implements Runnable {
	final ResolveEpisodeUrlTask task;
	final String url;
	
	PlayUrlTask(ResolveEpisodeUrlTask ref, String s)
	{
		task = ref;
		url = s;
	}

	public void run()
	{
		// This logs the playlist entry's own url; the url field holds the resolved address that is
		// actually played.
		Log.v(task.activity.logTag, "loading " + task.activity.playList.get(task.index).url);
		LinearLayout loadingLayout = null;
		String assetNameStr = task.activity.playList.get(task.index).title;
		String subjectStr = "";

		if (!task.activity.isLive) {

			// For non-live content the title gets the total playlist size appended; a 12-item list
			// appends 12.
			assetNameStr += "/共" + task.activity.playList.size() + "节";
		}
		// The asset name is appended only when it is non-blank; a null or whitespace-only name is
		// skipped.
		if ((task.activity.assetName != null) && 
				(task.activity.assetName.trim().length() > 0)) {
		  assetNameStr += " " + task.activity.assetName;
		}
		task.activity.subjectText.setText(assetNameStr);
		if ((task.activity.playList.get(task.index).referer != null)) {
			task.activity.urlPathText.setVisibility(View.VISIBLE);
			// The referer is both the link target and the visible text, and the link movement
			// method makes it tappable.
			subjectStr = "<a href=\"" + task.activity.playList.get(task.index).referer + "\" " +
					"link=\"#FFFFFF\">" + task.activity.playList.get(task.index).referer + "</a>";
			task.activity.urlPathText.setText(Html.fromHtml(subjectStr));
			task.activity.urlPathText.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			task.activity.urlPathText.setVisibility(View.GONE);
		}
		// Live content always hides the link, overriding the referer branch above.
		if (task.activity.isLive) {
			task.activity.urlPathText.setVisibility(View.GONE);
		}

		Log.v(task.activity.logTag, "loading real url: " + url);
		task.activity.videoView.setVideoURI(Uri.parse(url));
		loadingLayout = (LinearLayout)task.activity.findViewById(AppResources.IdResources.loading_progress_middle);
		if (loadingLayout != null)
		{
			loadingLayout.setVisibility(View.VISIBLE);
		}
		// Recorded so the previous and next buttons step from the item now playing.
		task.activity.savedPosition = task.index;

        // A playedTime of 0 or less skips the seek, so playback starts at the beginning.
        if (task.activity.playedTime > 0) {
          task.activity.videoView.seekTo(task.activity.playedTime);
        }

		// Without resumeOnStart the video is only loaded, and the play button keeps its current
		// image.
		if (task.activity.resumeOnStart)
		{
			task.activity.videoView.start();
			task.activity.playButton.setImageResource(AppResources.DrawableResources.vtmplayer_stop);
		}
	}

}
