/*
 * Cancel-button handler for the clear-history dialog: it closes the dialog and puts the delete
 * button back to its normal, unselected background.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class HistoryDeleteCancelListener implements DialogInterface.OnClickListener {
   final MyHistoryActivity activity;

   HistoryDeleteCancelListener(MyHistoryActivity act) {
      activity = act;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
      
      activity.deleteButton.setBackgroundResource(R.drawable.favorite_delete_nor);
   }
}
