/*
 * Holds a FriendSourceActivity reference, but its onClick is empty, so clicks on its view are
 * ignored.
 */
package com.allavel.user.friends;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {
    final FriendSourceActivity activity;
    PlaceholderClickListener(FriendSourceActivity a) { this.activity = a; }
    @Override
    public void onClick(View v) {}
}
