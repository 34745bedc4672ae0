/*
 * Click handler whose onClick finishes the FriendSourceActivity it was built with, whatever view
 * was clicked.
 */
package com.allavel.user.friends;

import android.view.View;

/** Closes the friend source selection activity. */
class FriendSourceBackListener implements View.OnClickListener {
    final FriendSourceActivity activity;
    FriendSourceBackListener(FriendSourceActivity a) { this.activity = a; }
    @Override
    public void onClick(View v) { activity.finish(); }
}
