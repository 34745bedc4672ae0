/*
 * Error callback for a background task. It shows the network-problem string in the captured status
 * TextView and makes the view visible. The exception and message are not inspected, so every error
 * shows the same text.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.allavel.common.task.OnErrorListener;

class NetworkErrorHandler2 extends OnErrorListener { 
final MovieEpisodeActivity activity;
  final TextView statusView;
  
  NetworkErrorHandler2(MovieEpisodeActivity activity, TextView textView) {
    super();
    this.activity = activity;
    this.statusView = textView;
  }

  @Override
  public void onError(Context context, Exception exception, Message message) {
    this.statusView.setText(this.activity.getString(R.string.network_problem));
    this.statusView.setVisibility(View.VISIBLE);
  }
}
