/*
 * Turns the text of each url element into ConfigEntry items added to the given list. Text
 * containing '|' is split into segments, each a new entry copying currentUrl's name and status,
 * unless that name is "qvod". Otherwise currentUrl itself gets the trimmed text as its label and
 * is added. Null or blank text adds nothing.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

/**
 * The Class UrlTextListener.
 */
final class UrlTextListener implements EndTextElementListener {
  
  /** The urls. */
  final ArrayList urls;
  
  /**
   * Instantiates a new url text listener.
   *
   * @param urls the urls
   */
  UrlTextListener(ArrayList urls) {
    this.urls = urls;
  }

  /* (non-Javadoc)
   * @see android.sax.EndTextElementListener#end(java.lang.String)
   */
  public void end(String body) {
    if (body == null || body.trim().equals(""))
      return;
    
    if (body.contains("|") && !"qvod".equals(VideoService.currentUrl.getName())) {
      // 分段视频
      AppLog.logVerbose(VideoService.logTag, "body contains |");
      // Example: "a|b||c" gives three entries labelled a, b and c, because the empty segment is
      // skipped; the type set by IpadTextListener is not copied into segments.
      String[] urlSegments = body.trim().split("\\|");
      for (int j = 0; j < urlSegments.length; j++) {
        if (urlSegments[j] == null || urlSegments[j].trim().equals(""))
          continue;
        AppLog.logVerbose(VideoService.logTag, "Segment " + j + ":"
            + urlSegments[j]);
        ConfigEntry segment = new ConfigEntry();
        segment.setName(VideoService.currentUrl.getName());
        segment.setStatus(VideoService.currentUrl.getStatus());
        segment.setLabel(new String(urlSegments[j]));
        urls.add(segment);
      }
    } else {    
      VideoService.currentUrl.setLabel(new String(body).trim());
      // The same object is added, so each playurl must start with a new currentUrl rather than
      // reuse this one.
      urls.add(VideoService.currentUrl);
    }
  }
}
