package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.MediaList;

/**
 * The Class BadVoterTextListener.
 */
final class BadVoterTextListener implements EndTextElementListener {
  
  /** The asset. */
  final MediaList asset;

  /**
   * Instantiates a new bad voter text listener.
   *
   * @param theAsset the the asset
   */
  BadVoterTextListener(MediaList theAsset) {
    this.asset = theAsset;
  }

  /* (non-Javadoc)
   * @see android.sax.EndTextElementListener#end(java.lang.String)
   */
  public void end(String body) {
    if (body != null)
      asset.setThumbnail(body.trim());
  }
}
