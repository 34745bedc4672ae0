package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.MediaList;

/**
 * The Class GoodVoterTextListener.
 */
final class GoodVoterTextListener implements EndTextElementListener {
  
  /** The asset. */
  final MediaList asset;
  
  /**
   * Instantiates a new good voter text listener.
   *
   * @param theAsset the the asset
   */
  GoodVoterTextListener(MediaList theAsset) {
    this.asset = theAsset;
  }

  /* (non-Javadoc)
   * @see android.sax.EndTextElementListener#end(java.lang.String)
   */
  public void end(String body) {
    if (body != null)
      asset.setUrl(body.trim());
  }
}
