/*
 * Click listener for a FriendSourceActivity view whose onClick does nothing, so taps have no
 * effect.
 */
package com.allavel.user.friends;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final FriendSourceActivity activity;
    NoOpClickListener(FriendSourceActivity a) { this.activity = a; }
    @Override
    public void onClick(View v) {}
}
