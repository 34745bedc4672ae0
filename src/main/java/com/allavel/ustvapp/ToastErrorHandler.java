/*
 * Error callback that shows the exception's message in a long toast. The stored AssetActivity is
 * not used here.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ToastErrorHandler extends OnErrorListener {
final AssetActivity activity;

  ToastErrorHandler(AssetActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onError(Context context, Exception e, Message message) {
    Toast.makeText(context, e.getMessage(), 
                   Toast.LENGTH_LONG).show();
  }

}
