/*
 * Confirm-button handler for the clear-history dialog: it wipes the stored history through the
 * history service, refreshes the list and resets the delete button.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.user.history.HistoryService;

class HistoryDeleteConfirmListener implements DialogInterface.OnClickListener {
   final MyHistoryActivity activity;

   HistoryDeleteConfirmListener(MyHistoryActivity act) {
      activity = act;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      HistoryService.getInstance().clear(activity.context);

      // Items are cleared first, so loadMore starts from an empty list instead of adding to the
      // old rows.
      activity.clearItems();
      activity.loadMore();
      
      activity.deleteButton.setBackgroundResource(R.drawable.favorite_delete_nor);
   }
}
