/*
 * Delete-button handler for the history list that marks the button as selected and opens the
 * clear-history confirmation dialog.
 */
package com.allavel.ustvapp;

import android.view.View;

class HistoryDeleteClickListener implements View.OnClickListener {
   final MyHistoryActivity activity;

   HistoryDeleteClickListener(MyHistoryActivity act) {
      activity = act;
   }

   @Override
   public void onClick(View arg0) {
	   
	   // With no adapter or an empty list there is nothing to clear, so the click is ignored and
	   // no dialog appears.
	   if (activity.getListAdapter() != null && activity.getListAdapter().getCount() > 0) {
		   activity.deleteButton.setBackgroundResource(R.drawable.favorite_delete_sel);
		   // dialog id 1: confirm clearing the history
		   activity.showDialog(1);
	   }
   }
}
