package com.allavel.common;

import android.sax.EndTextElementListener;

/**
 * The Class IpadTextListener.
 */
final class IpadTextListener implements EndTextElementListener {
  
  /* (non-Javadoc)
   * @see android.sax.EndTextElementListener#end(java.lang.String)
   */
  public void end(String body) {
    if (body != null) {
      VideoService.currentUrl.setType(Integer.parseInt(body.trim()));
    }
  }
}
