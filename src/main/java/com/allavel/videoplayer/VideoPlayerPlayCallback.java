/*
 * Success callback run after a chapter's real URL has been resolved. It fills in the title and
 * referer link, points the video view at the resolved URL from the result map, and shows the
 * loading spinner. It then records the index as current, restores the saved position, and starts
 * playback when resuming is wanted.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ProgressBar;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class VideoPlayerPlayCallback extends OnSuccessListener {
	final VideoPlayerActivity activity;
	final int index;
	VideoPlayerPlayCallback(VideoPlayerActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	@Override
	public void onSuccess(Context context, Map<String, Object> result,
			Message message) {
		AppLog.logVerbose(activity.logTag, "loading " + activity.entries.get(index).url);
		// The title is the entry title, a slash and the chapter count: an entry 第2节 among 4 gives
		// 第2节/共4节. A space and the asset name follow when that name is not blank.
		String title = activity.entries.get(index).title + '/' + "共"
				+ activity.entries.size() + "节";
		if (activity.assetName != null && activity.assetName.trim().length() > 0) {
			title = title + " " + activity.assetName;
		}
		activity.subjectText.setText(title);
		if (activity.entries.get(index).referer != null) {
			// The referer is shown as a link, and LinkMovementMethod is needed for the anchor to
			// respond to taps.
			activity.urlPathText.setText(Html
					.fromHtml("<a href=\"" + activity.entries.get(index).referer
							+ "\" link=\"#FFFFFF\">"
							+ activity.entries.get(index).referer + "</a>"));
			activity.urlPathText.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			activity.urlPathText.setText("");
		}
		// realUrl is the key under which the URL load task stores its resolved address.
		String real = (String) result.get("realUrl");
		activity.videoView.setVideoURI(Uri.parse(real));
		
		ProgressBar loadingProgress = (ProgressBar) activity.headView.findViewById(
				AppResources.IdResources.loading_progress);
		if (loadingProgress != null) {
			loadingProgress.setVisibility(View.VISIBLE);
		}
		
		// After this point, the completion and error listeners work on this chapter.
		activity.currentIndex = index;
		// A position of 0 or less starts from the beginning; otherwise the seek comes before
		// start.
		if (activity.playedPosition > 0) {
			activity.videoView.seekTo(activity.playedPosition);
		}
		if (activity.shouldResume) {
			activity.videoView.start();
		}
		
		// The controls are shown only when the autohide resource string equals true.
		if (activity.getString(AppResources.StringResources.autohide_videoplayer_head) != null
				&& activity.getString(AppResources.StringResources.autohide_videoplayer_head).
				equals("true")) {
			activity.showControls();
		}
	}
}
