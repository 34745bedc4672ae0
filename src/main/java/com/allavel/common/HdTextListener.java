package com.allavel.common;

import android.sax.EndTextElementListener;

/**
 * The Class HdTextListener.
 */
final class HdTextListener implements EndTextElementListener {
  
  /* (non-Javadoc)
   * @see android.sax.EndTextElementListener#end(java.lang.String)
   */
  public void end(String body) {
    if (body != null) {
      try {
        VideoService.currentUrl.setStatus(Integer.parseInt(body.trim()));
      } catch (NumberFormatException e) {
        // the text is not a number: keep the current status
      }
    }
  }
}
