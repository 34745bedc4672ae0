package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.QueryResult;

/**
 * The Class VideoTypeTextListener.
 */
final class VideoTypeTextListener implements EndTextElementListener {
  
  /** The info. */
  final QueryResult info;
  
  /**
   * Instantiates a new video type text listener.
   *
   * @param queryResult the query result
   */
  VideoTypeTextListener(QueryResult queryResult) {
    this.info = queryResult;
  }

  /* (non-Javadoc)
   * @see android.sax.EndTextElementListener#end(java.lang.String)
   */
  public void end(String body) {
    if (body != null && !body.trim().equals("")) {
      try {
        info.setCount(Integer.valueOf(new String(body)).intValue());
      } catch (NumberFormatException ex) {
        info.setCount(0);
      }
    }
  }
}
