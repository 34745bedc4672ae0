/*
 * Click handler that opens SearchActivity with an ACTION_SEARCH intent carrying the captured
 * keyword as the search query. Nothing happens when skipSearch is true or the keyword is null. An
 * empty keyword still starts the search.
 */
package com.allavel.ustvapp;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

class SearchClickListener2 implements View.OnClickListener {
final MovieEpisodeActivity activity;
  final boolean skipSearch;
  final String keyword;
  
  SearchClickListener2(MovieEpisodeActivity activity, boolean skipSearch, 
                       String keyword) {
    super();
    this.activity = activity;
    this.skipSearch = skipSearch;
    this.keyword = keyword;
  }

  @Override
  public void onClick(View v) {
    if (!this.skipSearch) {
      Intent intent = new Intent();

      if (this.keyword != null) {
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, this.keyword);
        intent.setClass(activity.context, SearchActivity.class);
        this.activity.startActivity(intent);
      }
    }
  }
}
