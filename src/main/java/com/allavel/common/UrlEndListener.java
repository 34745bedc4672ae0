package com.allavel.common;

import android.sax.EndElementListener;

/**
 * The Class UrlEndListener.
 */
final class UrlEndListener implements EndElementListener {
  
  /* (non-Javadoc)
   * @see android.sax.EndElementListener#end()
   */
  public void end() {
  }
}
