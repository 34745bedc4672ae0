package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.allavel.common.model.PlaybackSource;
import com.allavel.common.StringUtils2;

class AppDownloadClickListener implements View.OnClickListener {
final MovieEpisodeActivity this$0;
  final PlaybackSource val$app;
  final boolean val$confirmed;

  AppDownloadClickListener(MovieEpisodeActivity activity,
                           PlaybackSource source, boolean confirmed) {
    super();
      this.this$0 = activity;
      this.val$app = source;
      this.val$confirmed = confirmed;
  }

  @Override
  public void onClick(View arg0) {
    if (this.val$app.getPriority() == 1) {
      String tip =
        this.this$0.getString(R.string.newvod_appdownload_dialogtip);
      tip =
          StringUtils2.replace(tip, "{appname}", this.val$app.getSourceTitle());

      Resources res = this.this$0.getResources();
      BitmapDrawable bitmapd =
        (BitmapDrawable)res.getDrawable(R.drawable.ksustv);
      Bitmap bitmap = bitmapd.getBitmap();
      bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
      new AlertDialog.Builder(this.this$0.context10).setIcon(new BitmapDrawable(bitmap))
                      .setTitle(this.this$0.getString(R.string.app_name)).setMessage(tip)
                      .setPositiveButton("确定",
                                         new ConfirmDownloadListener(this))
                      .setNegativeButton("取消",
                                         new DismissDialogListener2(this)).show();
    } else {
      this.this$0.openExternalPage(this.val$confirmed, this.val$app);
    }
  }
}
