/*
 * Background task step that loads the ad list into episodeItems and sets selectedIndex, the count
 * TagViewBuilder loops over. With ads it is dirItems plus ad items, for example 3 + 2 = 5. With a
 * null or empty ad list it is dirItems alone. dirItems must be non-null, and the method always
 * returns 0.
 */
package com.allavel.ustvapp;

import android.content.Context;

import java.util.Map;

import com.allavel.common.task.TaskWorker;

class TabCountTask extends TaskWorker {
final MovieEpisodeActivity activity;

  TabCountTask(MovieEpisodeActivity activity) {
    super();
      this.activity = activity;
  }

  @Override
  public int doInBackground(Context context,
                            Map<String, Object> parameters) throws Exception {
      this.activity.episodeItems = this.activity.fetchAdList();
    if (this.activity.episodeItems != null && this.activity.episodeItems.size() > 0) {
        this.activity.selectedIndex = this.activity.dirItems.size() + this.activity.episodeItems.size();
    } else {
        this.activity.selectedIndex = this.activity.dirItems.size();
    }

    return 0;
  }

}
