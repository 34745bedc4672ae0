package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.allavel.common.task.OnErrorListener;

class NetworkErrorHandler2 extends OnErrorListener { 
final MovieEpisodeActivity this$0;
  final TextView val$statusView;
  
  NetworkErrorHandler2(MovieEpisodeActivity activity, TextView textView) {
    super();
    this.this$0 = activity;
    this.val$statusView = textView;
  }

  @Override
  public void onError(Context context, Exception exception, Message message) {
    this.val$statusView.setText(this.this$0.getString(R.string.network_problem));
    this.val$statusView.setVisibility(View.VISIBLE);
  }
}
