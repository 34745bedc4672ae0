/*
 * Main-thread handler that turns numbered messages into UI and playback steps for the third-party
 * player activity. Messages 0 and 5 show an error toast and close the activity. Message 1 updates
 * the countdown and section labels. Message 2 opens the chosen section in an external video app
 * through an ACTION_VIEW intent. Message 3 selects a section, updates the label and starts a
 * countdown timer. Messages 2 and 3 both stop early once the activity is marked finished, and both
 * store the chosen index in a static map keyed by the download directory.
 */
package com.allavel.videoplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.StringUtils2;
import com.allavel.common.StringUtils3;

class ThirdPartyPlayerHandler extends Handler {
	final ThirdPartyVideoPlayerActivity activity;
	ThirdPartyPlayerHandler(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		TextView tv = (TextView) activity.findViewById(AppResources.IdResources.countdown_label);
		TextView sectionInfo = (TextView) activity.findViewById(AppResources.IdResources.sectioninfo_label);
		String sectionInfoLabel = null;
		int tempIdx = 0;
		switch (msg.what) {
		case 0:
			Toast.makeText(
					activity, 
					activity.getString(AppResources.StringResources.network_problem), 
					Toast.LENGTH_LONG).show();
			activity.finish();
			break;
			
		case 5: 
			Toast.makeText(
					activity, 
					activity.getString(AppResources.StringResources.errot_notfoundplayer), 
					Toast.LENGTH_LONG).show();
			activity.finish();
			break;

		case 1:
			// arg1 carries the countdown value posted by the refresh task.
			tv.setText(String.valueOf(msg.arg1));
			// The placeholders get the 1-based section number and the total: with currentUrlIndex
			// 2 and 5 URLs, the label shows 3 and 5.
			if (sectionInfo != null && activity.urls != null && activity.urls.size() > 0) {
				sectionInfoLabel = activity.getString(AppResources.StringResources.sectioninfo_label);
				sectionInfoLabel = StringUtils2.replace(
						sectionInfoLabel, 
						"{currentSection}", 
						StringUtils3.orDefault(activity.currentUrlIndex + 1, "1"));
				sectionInfoLabel = StringUtils2.replace(
						sectionInfoLabel, 
						"{totalSection}", 
						StringUtils3.orDefault(activity.urls.size(), "1"));
				sectionInfo.setText(sectionInfoLabel);
			}
			break;

		case 2:
			tv.setText("");
			// arg2 is the index from the section callback. A value of -1 or any out-of-range value
			// leaves currentUrlIndex unchanged, so the current section is reopened.
			tempIdx = msg.arg2;
			
			try {
			
			   // This break leaves the switch from inside the try, so no intent is launched.
			   if (activity.isFinished) break;	
			
			   if (tempIdx > -1 && tempIdx < activity.urls.size()) {
				activity.currentUrlIndex = tempIdx;
			   }
			
			   if (activity.currentUrlIndex < activity.urls.size()) {
				ThirdPartyVideoPlayerActivity.resultCodes.put(activity.downloadDir, 
						activity.currentUrlIndex);
				Intent intent = new Intent();
				// resolveUrl maps the stored section URL before it is parsed into the intent's
				// data with a generic video MIME type.
				intent.setDataAndType(Uri.parse(
						activity.resolveUrl(activity.urls
						.get(activity.currentUrlIndex))), 
						"video/*");
				intent.setAction(android.content.Intent.ACTION_VIEW);
				activity.startActivityForResult(intent, 0);
			   }
			} catch (Exception ee) {
				Toast.makeText(
						activity, 
						activity.getString(AppResources.StringResources.network_problem), 
						Toast.LENGTH_LONG).show();
				activity.finish();
			}

			break;

		case 3:
			tv.setText("");
			tempIdx = msg.arg2;
			
			// A finished activity ignores late section selections.
			if (activity.isFinished) break;
			if (tempIdx > -1 && tempIdx < activity.urls.size()) {
				activity.currentUrlIndex = tempIdx;
			}
			if (activity.currentUrlIndex < activity.urls.size()) {
				ThirdPartyVideoPlayerActivity.resultCodes.put(activity.downloadDir, 
						activity.currentUrlIndex);
				if (sectionInfo != null) {
					sectionInfoLabel = activity.getString(AppResources.StringResources.sectioninfo_label);
					sectionInfoLabel = StringUtils2.replace(
							sectionInfoLabel, 
							"{currentSection}", 
							StringUtils3.orDefault(activity.currentUrlIndex + 1, "1"));
					sectionInfoLabel = StringUtils2.replace(
							sectionInfoLabel, 
							"{totalSection}", 
							StringUtils3.orDefault(activity.urls.size(), "1"));
					sectionInfo.setText(sectionInfoLabel);
				}
				// Setting the waiting flag lets the refresh task count down on each run;
				// retryIndex is reset and maxRetries is passed to scheduleTimer.
				if (activity.currentUrlIndex < activity.urls.size()) {
					activity.isWaiting = true;
					activity.retryIndex = 0;
					activity.scheduleTimer(activity.maxRetries);
				} else {
					activity.isFinished = true;
					activity.finish();
				}
			}

			break;
		}
		super.handleMessage(msg);
	}
}
