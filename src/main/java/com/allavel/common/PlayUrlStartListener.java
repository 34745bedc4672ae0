/*
 * Replaces VideoService.currentUrl with a new ConfigEntry at the start of each playurl element, so
 * the fields set by the child listeners that follow, and the entry UrlTextListener adds, belong to
 * that playurl only.
 */
package com.allavel.common;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * The Class PlayUrlStartListener.
 */
final class PlayUrlStartListener implements StartElementListener {
  
  /* (non-Javadoc)
   * @see android.sax.StartElementListener#start(org.xml.sax.Attributes)
   */
  public void start(Attributes attributes) {
    VideoService.currentUrl = new ConfigEntry();
  }
}
