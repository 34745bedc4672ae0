package com.allavel.ustvapp;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

class SearchClickListener2 implements View.OnClickListener {
final MovieEpisodeActivity this$0;
  final boolean val$skipSearch;
  final String val$keyword;
  
  SearchClickListener2(MovieEpisodeActivity activity, boolean skipSearch, 
                       String keyword) {
    super();
    this.this$0 = activity;
    this.val$skipSearch = skipSearch;
    this.val$keyword = keyword;
  }

  @Override
  public void onClick(View v) {
    if (!this.val$skipSearch) {
      Intent intent = new Intent();

      if (this.val$keyword != null) {
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, this.val$keyword);
        intent.setClass(this$0.context10, SearchActivity.class);
        this.this$0.startActivity(intent);
      }
    }
  }
}
