/*
 * Finishes the SearchUserActivity it was built with when its view is clicked.
 */
package com.allavel.user.friends;

import android.view.View;

/** Closes the search user activity. */
class SearchBackListener implements View.OnClickListener {
    final SearchUserActivity activity;
    SearchBackListener(SearchUserActivity a) { this.activity = a; }
    @Override
    public void onClick(View v) { activity.finish(); }
}
