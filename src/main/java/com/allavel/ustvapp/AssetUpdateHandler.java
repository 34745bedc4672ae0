/*
 * Main-thread handler for AssetActivity that reacts to three message ids. MSG_ID_ADD_SHAREHELPER
 * fills the watch and download buttons from the share helper's MP4 entries and from all of its
 * entries, preferring the source last played for this asset, and then shows the source count. The
 * other two ids show a long toast: one shows a fixed storage-state message, the other the string
 * carried in msg.obj. After any message, a pending immediate play is resolved once.
 */
package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.SiteUrlBuilder.UrlEntry;

import java.util.ArrayList;

class AssetUpdateHandler extends Handler {
	public final static int MSG_ID_ADD_SHAREHELPER = 0;
	public final static int MSG_ID_SHOW_TOAST = 1;
	public final static int MSG_ID_SHOW_WARNING = 2;
	final AssetActivity activity;

	AssetUpdateHandler(AssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		final Button btnWatchNow = (Button) this.activity.findViewById(R.id.watchnowbutton);
		final Button btnMoreWatchNow = (Button) this.activity.findViewById(R.id.morewatchnowbutton);
		String watchNowLabel = activity.self.getString(R.string.watchNowLabel);
		final Button btnDownloadNow = (Button) this.activity.findViewById(R.id.downloadnowbutton);
		final Button btnMoreDownloadNow = (Button) this.activity.findViewById(R.id.moredownloadnowbutton);
		String downloadNowLabel = activity.self.getString(R.string.downloadNowLabel);
		switch (msg.what) {
			case MSG_ID_ADD_SHAREHELPER: {
				if (this.activity.shareHelper != null) {
					ArrayList<UrlEntry> urlEntries = this.activity.shareHelper.getMp4Entries();
					// The stored value is split on commas into source and type, so "x,3" matches
					// the entry whose source is x and whose type is 3.
					String last_playasset = PreferenceUtil.getStringPref(activity.self, AppConfig.LAST_PLAYASSET_PREFERENCE, "" + activity.asset.getAssetId());
					String[] _last_playasset = new String[2];
					if (last_playasset != null)
						_last_playasset = last_playasset.split(",");
					UrlEntry je = null;
					// Pick the last played source, otherwise fall back to the first entry
					for (int i = urlEntries.size() - 1; i >= 0; i--) {
						je = urlEntries.get(i);
						// The scan runs from the last index down, so if nothing matches, je is
						// left at index 0. With no stored preference the array holds nulls, equals
						// returns false and parseInt is never reached.
						if (je.getSource().equals(_last_playasset[0])
								&& je.getType() == Integer.parseInt(_last_playasset[1])) {
							break;
						}
					}
	
					// Zero entries disable both buttons. One entry appends "[label]" of the chosen
					// entry to the main button. Two or more entries do the same and also enable
					// the "more" button.
					switch (urlEntries.size()) {
						case 0: {
							btnWatchNow.setEnabled(false);
							btnMoreWatchNow.setEnabled(false);
						}
						break;
						case 1: {
							watchNowLabel = watchNowLabel + "[" + je.getLabel() + "]";
							btnWatchNow.setText(watchNowLabel);
							AppLog.logVerbose(activity.tag, "watchNowLabel is: " + watchNowLabel);
							btnWatchNow.setEnabled(true);
							btnMoreWatchNow.setEnabled(false);
						}
						break;
						default: {
							watchNowLabel = watchNowLabel + "[" + je.getLabel() + "]";
							btnWatchNow.setText(watchNowLabel);
							AppLog.logVerbose(activity.tag, "watchNowLabel is: " + watchNowLabel);
							btnWatchNow.setEnabled(true);
							btnMoreWatchNow.setText(activity.self.getString(R.string.moreWatchNowLabel));
							btnMoreWatchNow.setEnabled(true);
						}
						break;
					}
	
					// The same selection is repeated for the download buttons, this time over
					// every entry and not just the MP4 ones.
					urlEntries = this.activity.shareHelper.getEntries();
	
					_last_playasset = new String[2];
					if (last_playasset != null)
						_last_playasset = last_playasset.split(",");
					je = null;
					for (int i = urlEntries.size() - 1; i >= 0; i--) {
						je = urlEntries.get(i);
						if (je.getSource().equals(_last_playasset[0])
								&& je.getType() == Integer.parseInt(_last_playasset[1])) {
							break;
						}
					}
	
					switch (urlEntries.size()) {
						case 0: {
							btnDownloadNow.setEnabled(false);
							btnMoreDownloadNow.setEnabled(false);
						}
						break;
						case 1: {
							downloadNowLabel = downloadNowLabel + "[" + je.getLabel() + "]";
							btnDownloadNow.setText(downloadNowLabel);
							btnDownloadNow.setEnabled(true);
							btnMoreDownloadNow.setEnabled(false);
						}
						break;
						default: {
							downloadNowLabel = downloadNowLabel + "[" + je.getLabel() + "]";
							btnDownloadNow.setText(downloadNowLabel);
							btnDownloadNow.setEnabled(true);
							btnMoreDownloadNow.setText(activity.self.getString(R.string.moreDownloadNowLabel));
							btnMoreDownloadNow.setEnabled(true);
						}
						break;
					}
				}
			}
	
			{
				TextView tv = (TextView) this.activity.findViewById(R.id.numberOfSources);
				String sources = activity.self.getString(R.string.number_of_sources_label);
				
				// Every "0" character in the label template is replaced with the entry count, so a
				// template with one 0 and 3 entries shows 3.
				sources = sources.replace("0", "" + this.activity.shareHelper.getEntries().size());
				tv.setText(sources);
			}
			break;
			case MSG_ID_SHOW_TOAST: {
				Toast.makeText(activity.self,
						activity.getString(R.string.msg_storage_state_error),
						Toast.LENGTH_LONG).show();
			}
			break;
			case MSG_ID_SHOW_WARNING: {
				String msgbody = (String) msg.obj;
				Toast.makeText(activity.self, msgbody, Toast.LENGTH_LONG).show();
			}
			break;
		}
	
		super.handleMessage(msg);
		// The first message after loading marks the activity ready and, if the watch button ended
		// up enabled, clicks it programmatically. Later messages just keep the state ready.
		if (this.activity.immediatePlay == AssetActivity.STATE_LOADING) {
			this.activity.immediatePlay = AssetActivity.STATE_READY;
			if (btnWatchNow.isEnabled())
				btnWatchNow.performClick();
		} else {
			this.activity.immediatePlay = AssetActivity.STATE_READY;
		}
	}
}
