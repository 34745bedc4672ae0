package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnErrorListener;

class ToastErrorHandler extends OnErrorListener {
final AssetActivity this$0;

  ToastErrorHandler(AssetActivity activity) {
      this.this$0 = activity;
  }

  @Override
  public void onError(Context context, Exception e, Message message) {
    Toast.makeText(context, e.getMessage(), 
                   Toast.LENGTH_LONG).show();
  }

}
