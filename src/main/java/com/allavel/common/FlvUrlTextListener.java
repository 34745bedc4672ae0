package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.QueryResult;

/**
 * The Class FlvUrlTextListener.
 */
final class FlvUrlTextListener implements EndTextElementListener {
  
  /** The info. */
  final QueryResult info;
  
  /**
   * Instantiates a new flv url text listener.
   *
   * @param queryResult the query result
   */
  FlvUrlTextListener(QueryResult queryResult) {
    this.info = queryResult;
  }

  /* (non-Javadoc)
   * @see android.sax.EndTextElementListener#end(java.lang.String)
   */
  public void end(String body) {
    if (body != null && !body.trim().equals("")) {
      info.getUrls().add(new String(body));
    }
  }
}
