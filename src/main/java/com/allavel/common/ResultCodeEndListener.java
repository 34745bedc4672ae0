package com.allavel.common;

import android.sax.EndElementListener;

/**
 * The Class ResultCodeEndListener.
 */
final class ResultCodeEndListener implements EndElementListener {
  
  /* (non-Javadoc)
   * @see android.sax.EndElementListener#end()
   */
  public void end() {
  }
}
