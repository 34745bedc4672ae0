/*
 * Delete-button handler for MyViewsActivity: with at least one selected item it deletes the
 * selected favorites, and otherwise it shows a short toast prompt.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.Toast;

class ViewsDeleteClickListener implements View.OnClickListener {
   final MyViewsActivity activity;

   ViewsDeleteClickListener(MyViewsActivity act) {
      activity = act;
   }

   @Override
   public void onClick(View v) {
	   // A null selection map counts the same as an empty one.
	   if(activity.selectedItems != null && activity.selectedItems.size() > 0) {
		   activity.deleteSelectedFavorites();
       } else {
    	   Toast.makeText(activity.context, "请选择要删除的资产", Toast.LENGTH_SHORT).show();
       }
   }
}
