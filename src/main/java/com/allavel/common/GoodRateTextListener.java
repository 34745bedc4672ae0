package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.MediaList;

/**
 * The Class GoodRateTextListener.
 */
final class GoodRateTextListener implements EndTextElementListener {
  
  /** The asset. */
  final MediaList asset;
  
  /**
   * Instantiates a new good rate text listener.
   *
   * @param theAsset the the asset
   */
  GoodRateTextListener(MediaList theAsset) {
    this.asset = theAsset;
  }

  /* (non-Javadoc)
   * @see android.sax.EndTextElementListener#end(java.lang.String)
   */
  public void end(String body) {
    if (body != null)
      asset.setName(body.trim());
  }
}
