package com.allavel.common;

import android.sax.EndElementListener;

/**
 * The Class IsRealPathEndListener.
 */
final class IsRealPathEndListener implements EndElementListener {
  
  /* (non-Javadoc)
   * @see android.sax.EndElementListener#end()
   */
  public void end() {
  }
}
