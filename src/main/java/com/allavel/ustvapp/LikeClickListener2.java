/*
 * Shared click handler for the like and dislike buttons. It picks the vote value by view id, "1"
 * for like and "2" for dislike, and calls requestVote with false. Other ids are ignored.
 */
package com.allavel.ustvapp;

import android.view.View;

class LikeClickListener2 implements View.OnClickListener {
final MovieEpisodeActivity activity;

  LikeClickListener2(MovieEpisodeActivity activity) {
    super();
      this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.btnlike:
        this.activity.requestVote("1", false);
      break;
    case R.id.btnnolike:
        this.activity.requestVote("2", false);
      break;
    default:
      break;
    }
  }
}
