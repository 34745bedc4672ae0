package com.allavel.ustvapp;

import android.content.Context;

import java.util.Map;

import com.allavel.common.task.TaskWorker;

class TabCountTask extends TaskWorker {
final MovieEpisodeActivity this$0;

  TabCountTask(MovieEpisodeActivity activity) {
    super();
      this.this$0 = activity;
  }

  @Override
  public int doInBackground(Context context,
                            Map<String, Object> parameters) throws Exception {
      this.this$0.episodeItems = this.this$0.fetchAdList();
    if (this.this$0.episodeItems != null && this.this$0.episodeItems.size() > 0) {
        this.this$0.selectedIndex = this.this$0.dirItems.size() + this.this$0.episodeItems.size();
    } else {
        this.this$0.selectedIndex = this.this$0.dirItems.size();
    }

    return 0;
  }

}
