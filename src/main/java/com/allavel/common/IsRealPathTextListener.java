package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.QueryResult;

/**
 * The Class IsRealPathTextListener.
 */
final class IsRealPathTextListener implements EndTextElementListener {
  /** The info. */
  final QueryResult info;
  
  /**
   * Instantiates a new checks if is real path text listener.
   *
   * @param info the info
   */
  IsRealPathTextListener(QueryResult info) {
    this.info = info;
  }
  
  /* (non-Javadoc)
   * @see android.sax.EndTextElementListener#end(java.lang.String)
   */
  public void end(String body) {
    if (body != null && !body.trim().equals("")) {
      try {
        info.setTotalCount(Integer.valueOf(new String(body)).intValue());
      } catch (NumberFormatException ex) {
        info.setTotalCount(0);
      }
    }
  }
}
