/*
 * Runs on the UI thread and applies results posted by background work to the episode screen.
 * Message 0 matches the code LoadDataThread posts after filling videoUrls. It picks the
 * last-played entry to label the watch button, enables or greys out the watch, more and download
 * buttons, and may start playback automatically. Messages 1 and 2 show toasts, and 7 shows a
 * no-related-apps tip. Message 8 rebuilds the horizontal strip of related apps from a list of
 * maps, giving each icon an async image load and a click listener.
 */
package com.allavel.ustvapp;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AnalyticsHelper;
import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.SiteUrlBuilder;

import java.util.ArrayList;
import java.util.Map;

class MovieEpisodeHandler extends Handler {
	final MovieEpisodeActivity activity;
	
	MovieEpisodeHandler(MovieEpisodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// Looked up on every message, but only cases 7 and 8 use it.
		final TextView dataTipView = (TextView) activity.findViewById(R.id.datatip);
		String watchNowLabel = activity.context.getString(R.string.watchNowLabel);
			
		switch (msg.what) {
		// play urls loaded
		case 0:
			if (activity.videoUrls != null) {
				final ArrayList<SiteUrlBuilder.UrlEntry> urSource = activity.videoUrls.getEntries();
				// The stored value is split on a comma into a source and a numeric type; for
				// example "siteA,2" gives source "siteA" and type 2.
				final String lastPlayAsset = PreferenceUtil.getStringPref(activity.context,
						AppConfig.LAST_PLAYASSET_PREFERENCE, "" + activity.asset.getAssetId());
				String[] playedArray = new String[2];
				if (lastPlayAsset != null) {
					playedArray = lastPlayAsset.split(",");
				}
				SiteUrlBuilder.UrlEntry entry = null;
				// Scans from the end and stops at the first match. With no match the loop ends at
				// index 0, so entry holds the first element: for three entries with none matching,
				// entry is element 0.
				for (int i = urSource.size() - 1; i >= 0; i--) {
					entry = urSource.get(i);
					if (entry.getSource().equals(playedArray[0])
							&& entry.getType() == Integer
									.parseInt(playedArray[1])) {
						break;
					}
				}
				// Size 0 greys out both buttons with 0xFF808080, size 1 enables only the watch
				// button, and two or more enable both with white text.
				switch (urSource.size()) {
				case 0:
					activity.watchNowButton.setEnabled(false);
					activity.watchNowButton.setTextColor(0xFF808080);
					activity.moreWatchNowButton.setEnabled(false);
					activity.moreWatchNowButton.setTextColor(0xFF808080);
					break;
				case 1:
					// Appends the label up to its first space, or the whole label if it has none;
					// a label of "HD 720p" turns the caption into "<watchNowLabel> [HD]".
					watchNowLabel += " ["
							+ entry.getLabel().substring(
									0,
									entry.getLabel().indexOf("\u0020") < 0 ? entry.getLabel().length()
											: entry.getLabel().indexOf("\u0020"))
							+ "]";
					activity.watchNowButton.setText(watchNowLabel);
					AppLog.logVerbose("MovieEpisodeActivity",
							"watchNowLabel is: " + watchNowLabel);
					activity.watchNowButton.setEnabled(true);
					activity.watchNowButton.setTextColor(Color.WHITE);
					activity.moreWatchNowButton.setEnabled(false);
					activity.moreWatchNowButton.setTextColor(0xFF808080);
					break;
				default:
					watchNowLabel += " [";
					watchNowLabel += entry.getLabel().substring(0,
							entry.getLabel().indexOf("\u0020") < 0 ? entry.getLabel().length()
									: entry.getLabel().indexOf("\u0020"));
					watchNowLabel += "]";
					activity.watchNowButton.setText(watchNowLabel);
					AppLog.logVerbose("MovieEpisodeActivity",
							"watchNowLabel is: " + watchNowLabel);
					activity.watchNowButton.setEnabled(true);
					activity.watchNowButton.setTextColor(Color.WHITE);
					activity.moreWatchNowButton.setEnabled(true);
					activity.moreWatchNowButton.setTextColor(Color.WHITE);
					break;
				}

				// The download button follows the same entries: disabled when there are none,
				// enabled with white text for one or more.
				final ArrayList<SiteUrlBuilder.UrlEntry> dlSource = activity.videoUrls.getEntries();
				String[] dlPlayedArray = new String[2];
				if (lastPlayAsset != null) {
					dlPlayedArray = lastPlayAsset.split(",");
				}
				SiteUrlBuilder.UrlEntry dlEntry = null;
				for (int i = dlSource.size() - 1; i >= 0; i--) {
					dlEntry = dlSource.get(i);
					if (dlEntry.getSource().equals(dlPlayedArray[0])
							&& dlEntry.getType() == Integer
									.parseInt(dlPlayedArray[1])) {
						break;
					}
				}
				switch (dlSource.size()) {
				case 0:
					activity.downloadNowButton.setEnabled(false);
					activity.downloadNowButton.setTextColor(0xFF808080);
					break;
				case 1:
					activity.downloadNowButton.setEnabled(true);
					activity.downloadNowButton.setTextColor(Color.WHITE);
					break;
				default:
					activity.downloadNowButton.setEnabled(true);
					activity.downloadNowButton.setTextColor(Color.WHITE);
					break;
				}
			}
			// PLAY_MODE_NEXT triggers one automatic click, and only if the watch button ended up
			// enabled. The mode is reset to PLAY_MODE_AUTO either way, so a later load does not
			// play automatically again.
			if (activity.playMode == MovieEpisodeActivity.PLAY_MODE_NEXT) {
				activity.playMode = MovieEpisodeActivity.PLAY_MODE_AUTO;
				if (activity.watchNowButton.isEnabled()) {
					activity.watchNowButton.performClick();
				}
			} else {
				activity.playMode = MovieEpisodeActivity.PLAY_MODE_AUTO;
			}
			break;
		// storage state error
		case 1:
			Toast.makeText(activity.context, activity.getString(R.string.msg_storage_state_error), Toast.LENGTH_LONG).show();
			break;
		// show the message text
		case 2:
			// For this case msg.obj must be a String.
			final String message = (String) msg.obj;
			Toast.makeText(activity.context, message, Toast.LENGTH_LONG).show();
			break;
		// no related apps
		case 7:
			dataTipView.setText(activity.getString(R.string.norelativeapp));
			break;
		// refresh the related app list
		case 8:
			dataTipView.setVisibility(View.GONE);
			// msg.obj is a list of maps, one per app, read by the keys IconUrl and ApkSoftname; a
			// missing key becomes an empty string.
			ArrayList<Map<String, String>> alist = (ArrayList<Map<String, String>>) msg.obj;
			final HorizontalScrollView scrollAssetcodeView = (HorizontalScrollView) activity
					.findViewById(R.id.scrollAssetcodeView);
			if (scrollAssetcodeView != null) {
				// Old rows are removed first, so a repeated message replaces the strip instead of
				// adding to it.
				scrollAssetcodeView.removeAllViews();
				LinearLayout.LayoutParams lpLayout =new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		  		lpLayout.setMargins(5, 5, 0, 0);
		  		LinearLayout layoutApplist=new LinearLayout(activity.context);
		  		layoutApplist.setLayoutParams(lpLayout);
		  		layoutApplist.setOrientation(LinearLayout.HORIZONTAL);
		  		// Records one applist_show event per rebuild, tagged with the asset type.
		  		AnalyticsHelper.onEvent(activity.context, "applist_show", activity.assetType);
		  		for(int j=0,size=alist.size();j<size;j++){
		  			Map<String, String>  appMap =(Map<String,String>)alist.get(j);
		  			View item = View.inflate(activity.context, R.layout.relativeapp_row, null);
		  			String apkIcon = (appMap.get("IconUrl") != null ? appMap.get("IconUrl").toString(): "");
		  			final String appName = (appMap.get("ApkSoftname") != null ? appMap.get("ApkSoftname").toString() : "");
		  			final ImageView app_icon = (ImageView) item.findViewById(R.id.relative_appicon);
		  			// The default icon stays visible until a bitmap arrives.
		  			app_icon.setImageResource(R.drawable.default_appicon);
		  			
		  			// A non-null return is shown at once; otherwise AppIconBitmapCallback sets the
		  			// icon from the load callback.
		  			Bitmap defaultAppIcon = activity.imageCache.loadBitmapAsync(apkIcon,
		  					new AppIconBitmapCallback(this, app_icon));
		  			if (defaultAppIcon != null)
		  				app_icon.setImageBitmap(defaultAppIcon);
		  			TextView app_name = (TextView) item.findViewById(R.id.relative_appname);
		  			app_name.setText(appName);
		  			// Each listener keeps its own appMap, so a click opens the details of that
		  			// row's app.
		  			app_icon.setOnClickListener(new RelatedAppClickListener(this, appMap));
		  			layoutApplist.addView(item);
		  		}
		  		scrollAssetcodeView.addView(layoutApplist);
			}
			break;
		}
		// Codes not listed in the switch skip every case and only reach the base handler.
		super.handleMessage(msg);
	}
	
}
