package com.allavel.common;

import android.app.Application;
import android.sax.EndTextElementListener;

import com.allavel.AppResources;
import com.allavel.common.model.QueryResult;

/**
 * The Class ResultCodeTextListener.
 */
final class ResultCodeTextListener implements EndTextElementListener {
  
  /** The info. */
  final QueryResult info;
  
  /** The application. */
  final Application application;
  
  /**
   * Instantiates a new result code text listener.
   *
   * @param theInfo the the info
   * @param application the application
   */
  ResultCodeTextListener(QueryResult theInfo, Application application) {
    this.info = theInfo;
    this.application = application;
  }

  /* (non-Javadoc)
   * @see android.sax.EndTextElementListener#end(java.lang.String)
   */
  public void end(String body) {
    if (body != null && !body.trim().equals("")) {
      String _body = new String(body);
      info.setSourceName(_body);
      if(!"0".endsWith(_body)){
        try {
          // 解析出错
          throw new CommonException(
              application
              .getString(AppResources.StringResources.flvcat_exception_parsefail));
        } catch (CommonException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
