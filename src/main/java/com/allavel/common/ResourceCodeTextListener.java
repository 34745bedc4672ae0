/*
 * Sets the trimmed resourcecode text as the name of VideoService.currentUrl; null text is skipped.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

/**
 * The Class ResourceCodeTextListener.
 */
final class ResourceCodeTextListener implements EndTextElementListener {
  
  /* (non-Javadoc)
   * @see android.sax.EndTextElementListener#end(java.lang.String)
   */
  public void end(String body) {
    if (body != null) {
      // Relies on PlayUrlStartListener having set currentUrl for this playurl; before that it is
      // null.
      VideoService.currentUrl.setName(body.trim());
    }
  }
}
