/*
 * Main-thread step that applies a resolved chapter URL. It sets the title and referer link, loads
 * the URL into the video view, shows the loading spinner, marks the chapter current, restores the
 * saved position and starts playback if resuming. It reads the activity and the chapter index
 * through the runnable that created it, and follows the same steps as the success callback.
 */
package com.allavel.videoplayer;

import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ProgressBar;

import com.allavel.AppResources;
import com.allavel.common.AppLog;

class VideoPlayerUiUpdateRunnable implements Runnable {
	final VideoPlayerRealUrlRunnable task;
	final String url;
	VideoPlayerUiUpdateRunnable(VideoPlayerRealUrlRunnable task, String url) {
		this.task = task;
		this.url = url;
	}
	@Override
	public void run() {
		// With an entry titled 第2节 among 5 entries, the subject reads 第2节/共5节, plus the asset name
		// when it has non-space text.
		String title = task.activity.entries.get(task.index).title + '/' + "共"
				+ task.activity.entries.size() + "节";
		if (task.activity.assetName != null && task.activity.assetName.trim().length() > 0) {
			title = title + " " + task.activity.assetName;
		}
		task.activity.subjectText.setText(title);
		if (task.activity.entries.get(task.index).referer != null) {
			task.activity.urlPathText.setText(Html
					.fromHtml("<a href=\"" + task.activity.entries.get(task.index).referer
							+ "\" link=\"#FFFFFF\">"
							+ task.activity.entries.get(task.index).referer + "</a>"));
			task.activity.urlPathText.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			task.activity.urlPathText.setText("");
		}
		AppLog.logVerbose(task.activity.logTag, "loading real url: " + url);
		// Setting the URI before the seek and start makes those calls apply to the new chapter.
		task.activity.videoView.setVideoURI(Uri.parse(url));
		
		ProgressBar loadingProgress = (ProgressBar) task.activity.headView.findViewById(
				AppResources.IdResources.loading_progress);
		if (loadingProgress != null) {
			loadingProgress.setVisibility(View.VISIBLE);
		}

		task.activity.currentIndex = task.index;
		// Seeking before start makes playback resume at the saved point rather than at zero.
		if (task.activity.playedPosition > 0) {
			task.activity.videoView.seekTo(task.activity.playedPosition);
		}
		if (task.activity.shouldResume) {
			task.activity.videoView.start();
		}
		
		// The controls are shown only when the autohide resource string equals true.
		if (task.activity.getString(AppResources.StringResources.autohide_videoplayer_head) != null
				&& task.activity.getString(AppResources.StringResources.autohide_videoplayer_head).
				equals("true")) {
			task.activity.showControls();
		}
	}
}
