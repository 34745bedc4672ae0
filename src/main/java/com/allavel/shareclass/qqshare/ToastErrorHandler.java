/*
 * Error listener holding a QqZoneShareManager reference; onError ignores the message argument and
 * reports the failure as a toast in the passed context.
 */
package com.allavel.shareclass.qqshare;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ToastErrorHandler extends OnErrorListener {
  final QqZoneShareManager owner;

  ToastErrorHandler(QqZoneShareManager manager) {
    super();
    owner = manager;
  }

  @Override
  public void onError(Context context,
      Exception exception, Message message) {
    // Shows the exception's own message as a long toast.
    Toast.makeText(context, exception.getMessage(), Toast.LENGTH_LONG).show();
  }
}
