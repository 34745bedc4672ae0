/*
 * Dialog button handler that hands the current playlist to the software-decoding player. It copies
 * every entry URL and the owning activity's playback settings into an intent, starts that
 * activity, and then finishes the current one.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

class SoftDecodeClickListener implements DialogInterface.OnClickListener {
	final VideoPlayerErrorListener owner;
	SoftDecodeClickListener(VideoPlayerErrorListener owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(owner.activity, SoftVideoPlayerActivity.class);
		ArrayList<String> list = new ArrayList<String>();
		// Each URL is passed through Uri.parse and back to a string, keeping the same order as the
		// entries.
		for (int i = 0; i < owner.activity.entries.size(); i++) {
			list.add(Uri.parse(owner.activity.entries.get(i).url).toString());
		}
		intent.putStringArrayListExtra("urls", list);
		intent.putExtra("valid", owner.activity.validSeconds);
		intent.putExtra("videoType", owner.activity.videoType);
		intent.putExtra("isRealfilepath", owner.activity.localFileFlag);
		intent.putExtra("assetName", owner.activity.assetName);
		intent.putExtra("assetId", owner.activity.assetId);
		intent.putExtra("assetType", owner.activity.assetType);
		intent.putExtra("itemId", owner.activity.itemId);
		intent.putExtra("idx", owner.activity.idx);
		intent.putExtra("showtime", owner.activity.showtime);
		// The referer extra is added only when one is set.
		if (owner.activity.referer != null) {
			intent.putExtra("referer", owner.activity.referer);
		}
		// Finishing right after the start lets the software player take this screen's place.
		owner.activity
				.startActivityForResult(intent, 1);
		owner.activity.finish();
	}
}
