package com.allavel.ustvapp;

import android.view.View;

import com.allavel.common.AppLog;
import com.allavel.common.PlayConfig;

class AssetItemClickListener implements View.OnClickListener {
  final MovieAssetActivity.EpisodeRowAdapter this$0;
  final PlayConfig val$asset;
  final int val$position;
  
  AssetItemClickListener(MovieAssetActivity.EpisodeRowAdapter this$0, PlayConfig asset, int position) {
    super();
    this.this$0 = this$0;
    this.val$asset = asset;
    this.val$position = position;
  }

  @Override
  public void onClick(View v) {
    this.this$0.this$0.playEpisode(this.val$asset, this.val$position);
    AppLog.logVerbose("MovieAssetActivity", "----------->" + this.val$asset.getOffset() + ",position" + this.val$position);
  }
}
