package com.allavel.common;

import android.sax.EndElementListener;

/**
 * The Class PlayUrlEndListener.
 */
final class PlayUrlEndListener implements EndElementListener {
  
  /* (non-Javadoc)
   * @see android.sax.EndElementListener#end()
   */
  public void end() {
  }
}
