/*
 * Background worker that sends one ExchangeInfo item through the manager's shareToQzone and turns
 * the returned status code into a Message for the manager's handler. Code 200 also dismisses the
 * dialog on the UI thread and reports a share count; other codes leave the dialog open. Each
 * message carries what 6 with a fixed text in obj, or the raw code as what, leaving that case to
 * the handler.
 */
package com.allavel.shareclass.qqshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import com.allavel.common.StatisticsHelper;
import com.allavel.common.VideoAsset;
import com.allavel.common.task.TaskWorker;
import com.allavel.exchange.info.ExchangeInfo;

import java.util.Map;

class QzoneSyncTask extends TaskWorker {
  final QqZoneShareManager owner;

  QzoneSyncTask(QqZoneShareManager manager, ExchangeInfo item,
      int type, Activity activity, Dialog dialog,
      int i, VideoAsset videoAsset) {
    super();
    owner = manager;
    sharedItem = item;
    this.activity = activity;
    this.dialog = dialog;
    requestCode = i;
    shareType = type;
    callback = videoAsset;
  }

  final ExchangeInfo sharedItem;
  final Activity activity;
  final Dialog dialog;
  final int requestCode;
  final int shareType;
  final VideoAsset callback;

  @Override
  public int doInBackground(Context context, Map<String, Object> map)
      throws java.lang.Exception {
    // The app's label, resolved from labelRes, is passed as the third argument; the return value
    // is the status code tested below.
    int i
        = owner.shareToQzone(sharedItem.getKey(),
            shareType,
            context.getString(context.getApplicationInfo().labelRes),
            sharedItem, context);
    // Obtaining the message from the manager's handler binds it, so sendToTarget at the end
    // delivers it there whichever branch ran.
    Message message = Message.obtain(owner.handler);
    if (i == 200) {
      message.obj = "\u6210\u529f\u540c\u6b65\u5230QQ\u7a7a\u95f4";
      message.what = 6;
      activity.runOnUiThread(new SyncDismissRunnable(this));
      StatisticsHelper.sendShareCount(requestCode,
          callback, activity, 5);
    } else if (i == 20019) {
      message.obj
          = "\u76f8\u540c\u5185\u5bb9\u8bf7\u95f4\u969410\u5206\u949f\u518d\u8fdb\u884c\u53d1\u5e03\u54e6\uff01";
      message.what = 6;
    } else if (i == 3034) {
      // Codes 3034, 3064, -1, 100016, 404 and 1000 pass through as what with no obj.
      message.what = 3034;
    } else if (i == 3064) {
      message.what = 3064;
    } else if (i == -1) {
      message.what = -1;
    } else if (i == 100016) {
      message.what = 100016;
    } else if (i == 404) {
      message.what = 404;
    } else if (i == 1000) {
      message.what = 1000;
    } else if (i == -2) {
      message.obj = "\u8bf7\u4e0d\u8981\u53d1\u9001\u91cd\u590d\u7684\u5185\u5bb9";
      message.what = 6;
    } else {
      // Any unlisted code, e.g. 500, becomes what 6 with a generic fixed text.
      message.what = 6;
      message.obj = "\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5";
    }
    message.sendToTarget();
    // Always 0; the outcome travels only through the message.
    return 0;
  }
}
