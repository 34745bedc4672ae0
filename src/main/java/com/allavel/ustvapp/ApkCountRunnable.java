/*
 * Sends an app-download count to a web service by filling the activity's product code and
 * URL-encoded app name into a query template and issuing an HTTP GET. Any exception is printed and
 * swallowed.
 */
package com.allavel.ustvapp;

import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;

class ApkCountRunnable implements Runnable{
final MovieEpisodeActivity activity;

  ApkCountRunnable(MovieEpisodeActivity activity) {
    super();
      this.activity = activity;
  }

  @Override
  public void run() {
    try {
      String apkCountUrl =
        "http://w.video.example/webservice/apkCount.jsp?productcode={productcode}&apksoftname={apksoftname}";
      apkCountUrl =
          StringUtils2.replace(apkCountUrl, "{productcode}", this.activity.productCode);
      // Only the app name is encoded; the product code is inserted as is.
      apkCountUrl =
          StringUtils2.replace(apkCountUrl, "{apksoftname}", StringUtils2.encode(this.activity.apkSoftName));
      HttpClient3.get(this.activity.getApplication(), apkCountUrl);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
