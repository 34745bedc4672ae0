/*
 * Handles vote messages and updates the vote text and bar views. Message 5 shows the already-voted
 * text and 6 shows a network-problem toast. Any other code treats msg.obj as a string map of vote
 * counts, sets the label, and sizes the good bar as a fraction of the bad bar's width. Only code 4
 * also writes the voter's details to the vote preferences under the asset id.
 */
package com.allavel.ustvapp;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

class VoteHandler extends Handler {
	final MovieEpisodeActivity activity;

	VoteHandler(MovieEpisodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		TextView votetext_tv = (TextView) activity
				.findViewById(R.id.votetext_tv);
		TextView votebad_pb = (TextView) activity
				.findViewById(R.id.votebad_pb);
		TextView votegood_pb = (TextView) activity
				.findViewById(R.id.votegood_pb);

		Double proportion;
		String shareType = AppConfig.VOTE_PREFS_NAME;
		SharedPreferences sp = activity.getSharedPreferences(shareType, 0);
		switch (msg.what) {
		case 5:
			votetext_tv.setText(activity.getString(R.string.alreadyvote));
			break;
		case 6:
			int duration = Toast.LENGTH_SHORT;
			Toast.makeText(activity,
					activity.getString(R.string.network_problem), duration)
					.show();
			break;
		default:
			try {
				Map<String, String> voteinfo = (Map<String, String>) msg.obj;
				if (voteinfo != null) {
					int badvoter = Integer.parseInt(voteinfo.get("badvoter")
							.toString().trim());
					int goodvoter = Integer.parseInt(voteinfo.get("goodvoter")
							.toString().trim());
					// Zero votes on both sides shows the no-vote text, which also avoids dividing
					// by zero.
					if (badvoter == 0 && goodvoter == 0) {
						votetext_tv.setText(R.string.novote);
					} else {
						// E.g. 3 good and 1 bad give 0.75, shown as 75%/4 with the voter suffix,
						// and a good bar 0.75 times the bad bar's width.
						proportion = goodvoter * 1.0
								/ (goodvoter + badvoter);
						votetext_tv.setText((int) (proportion * 100) + "%"
								+ "/" + (badvoter + goodvoter) + "人投票");
						ViewGroup.LayoutParams lp = votegood_pb.getLayoutParams();
						lp.width = (int) (proportion * votebad_pb.getWidth());
						votegood_pb.setLayoutParams(lp);
					}
					SharedPreferences.Editor editor = sp.edit();
					// The stored value has the form deviceid,mac,usercode,type.
					if (msg.what == 4) {

						editor.putString(
								activity.getAsset().getAssetId() + "",
								voteinfo.get("deviceid") + ","
										+ voteinfo.get("mac") + ","
										+ voteinfo.get("usercode") + ","
										+ voteinfo.get("type"));
						editor.commit();
					}

				}
			} catch (Exception e) {
				// A missing or non-numeric count throws before the views change, and the rest of
				// the update is skipped.
				e.printStackTrace();
			}
		}
		super.handleMessage(msg);
		return;
	}
}
