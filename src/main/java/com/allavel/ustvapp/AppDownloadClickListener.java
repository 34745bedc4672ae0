/*
 * Handles a click on a playback source's download entry. A source with priority 1 first gets a
 * confirmation dialog showing the app icon scaled to 100 by 100, with the source title put in for
 * {appname}. Its positive button goes through ConfirmDownloadListener, which reads this listener's
 * activity, app and confirmed fields. Its negative button only dismisses the dialog. Any other
 * priority calls openExternalPage at once with the same two values.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.allavel.common.model.PlaybackSource;
import com.allavel.common.StringUtils2;

class AppDownloadClickListener implements View.OnClickListener {
final MovieEpisodeActivity activity;
  final PlaybackSource app;
  final boolean confirmed;

  AppDownloadClickListener(MovieEpisodeActivity activity,
                           PlaybackSource source, boolean confirmed) {
    super();
      this.activity = activity;
      this.app = source;
      this.confirmed = confirmed;
  }

  @Override
  public void onClick(View arg0) {
    if (this.app.getPriority() == 1) {
      String tip =
        this.activity.getString(R.string.newvod_appdownload_dialogtip);
      tip =
          StringUtils2.replace(tip, "{appname}", this.app.getSourceTitle());

      Resources res = this.activity.getResources();
      BitmapDrawable bitmapd =
        (BitmapDrawable)res.getDrawable(R.drawable.ksustv);
      Bitmap bitmap = bitmapd.getBitmap();
      bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
      new AlertDialog.Builder(this.activity.context).setIcon(new BitmapDrawable(bitmap))
                      .setTitle(this.activity.getString(R.string.app_name)).setMessage(tip)
                      .setPositiveButton("确定",
                                         new ConfirmDownloadListener(this))
                      .setNegativeButton("取消",
                                         new DismissDialogListener2(this)).show();
    } else {
      this.activity.openExternalPage(this.confirmed, this.app);
    }
  }
}
