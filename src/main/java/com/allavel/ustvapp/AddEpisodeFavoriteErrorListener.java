/*
 * Error callback for a favourite change made through EpisodeFavoriteClickListener: whatever the
 * exception, it shows a short network-problem toast and leaves the favourite button as it was.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

/**
 * Reports a failed favourite change of MovieEpisodeActivity.
 */
class AddEpisodeFavoriteErrorListener extends OnErrorListener {
	final EpisodeFavoriteClickListener owner;

	AddEpisodeFavoriteErrorListener(EpisodeFavoriteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Context context, Exception e, Message msg) {
		Toast.makeText(context, owner.activity.getString(R.string.network_problem),
				Toast.LENGTH_SHORT).show();
	}
}
