/*
 * Row click handler for the episode list adapter. It asks the adapter's activity to play the
 * captured asset at the captured row position, then logs the asset offset and the position. Both
 * values are fixed when the listener is created.
 */
package com.allavel.ustvapp;

import android.view.View;

import com.allavel.common.AppLog;
import com.allavel.common.PlayConfig;

class AssetItemClickListener implements View.OnClickListener {
  final MovieAssetActivity.EpisodeRowAdapter owner;
  final PlayConfig asset;
  final int position;
  
  AssetItemClickListener(MovieAssetActivity.EpisodeRowAdapter owner, PlayConfig asset, int position) {
    super();
    this.owner = owner;
    this.asset = asset;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    this.owner.activity.playEpisode(this.asset, this.position);
    AppLog.logVerbose("MovieAssetActivity", "----------->" + this.asset.getOffset() + ",position" + this.position);
  }
}
