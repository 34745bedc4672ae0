/*
 * Dialog item listener that dismisses the dialog and passes the clicked item's index to the
 * activity's playFromPosition.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;
import android.util.Log;

class EpisodeSelectListener implements android.content.DialogInterface.OnClickListener {
	final KanbaVideoPlayerActivity activity;

	EpisodeSelectListener(KanbaVideoPlayerActivity ref)
	{
		activity = ref;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		Log.d("DIALOG", "DISMISS");
		dialog.dismiss();
		// The item index is used directly as the playlist position.
		activity.playFromPosition(which);
	}
}
