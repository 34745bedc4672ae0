package com.allavel.ustvapp;

import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;

class ApkCountRunnable implements Runnable{
final MovieEpisodeActivity this$0;

  ApkCountRunnable(MovieEpisodeActivity activity) {
    super();
      this.this$0 = activity;
  }

  @Override
  public void run() {
    try {
      String apkCountUrl =
        "http://w.video.example/webservice/apkCount.jsp?productcode={productcode}&apksoftname={apksoftname}";
      apkCountUrl =
          StringUtils2.replace(apkCountUrl, "{productcode}", this.this$0.productCode);
      apkCountUrl =
          StringUtils2.replace(apkCountUrl, "{apksoftname}", StringUtils2.encode(this.this$0.apkSoftName));
      HttpClient3.get(this.this$0.getApplication(), apkCountUrl);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
