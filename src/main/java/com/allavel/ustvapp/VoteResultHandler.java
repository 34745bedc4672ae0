package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

/**
 * Shows the vote counts of GatherViewPagerActivity. what 0 (silent read) and 1 (a vote) carry the
 * counts in obj, 3 is a network failure and 6 means this device already voted.
 */
class VoteResultHandler extends Handler {
	final GatherViewPagerActivity activity;

	VoteResultHandler(GatherViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		TextView voteText = (TextView) activity.headerView.findViewById(R.id.votetext_tv);
		switch (msg.what) {
		case 3:
			Toast.makeText(activity, activity.getString(R.string.network_problem),
					Toast.LENGTH_SHORT).show();
			break;
		case 6:
			voteText.setText(activity.getString(R.string.alreadyvote));
			break;
		default:
			Map<String, Object> votes = (Map<String, Object>) msg.obj;
			if (votes != null) {
				activity.tabAssets = votes;
				int badvoter = Integer.parseInt(votes.get("badvoter").toString().trim());
				int goodvoter = Integer.parseInt(votes.get("goodvoter").toString().trim());
				if (badvoter == 0 && goodvoter == 0) {
					voteText.setText(R.string.novote);
				} else {
					int percent = goodvoter * 100 / (goodvoter + badvoter);
					voteText.setText(percent + "%" + "/" + (badvoter + goodvoter) + "人投票");
				}
			}
			break;
		}
		super.handleMessage(msg);
	}
}
