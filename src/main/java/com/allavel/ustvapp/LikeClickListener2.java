package com.allavel.ustvapp;

import android.view.View;

class LikeClickListener2 implements View.OnClickListener {
final MovieEpisodeActivity this$0;

  LikeClickListener2(MovieEpisodeActivity activity) {
    super();
      this.this$0 = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.btnlike:
        this.this$0.requestVote("1", false);
      break;
    case R.id.btnnolike:
        this.this$0.requestVote("2", false);
      break;
    default:
      break;
    }
  }
}
