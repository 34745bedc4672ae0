/*
 * Click handler bound to MyHistoryActivity whose onClick takes no action, so clicks pass without
 * effect.
 */
package com.allavel.ustvapp;

import android.view.View;

class HistoryEmptyClickListener implements View.OnClickListener {
   final MyHistoryActivity activity;

   HistoryEmptyClickListener(MyHistoryActivity act) {
      activity = act;
   }

   @Override
   public void onClick(View v) {
   }
}
