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
      try {
        VideoService.currentUrl.setType(Integer.parseInt(body.trim()));
      } catch (NumberFormatException e) {
        // the text is not a number: keep the current type
      }
    }
  }
}
