/*
 * Filter-button handler that flips filterMode between 0 and 1, restyles the button's background,
 * padding and label to match, then reloads the favorites and drops the selection.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

class ViewsSelectAllToggle implements View.OnClickListener {
   final MyViewsActivity activity;

   ViewsSelectAllToggle(MyViewsActivity act) {
      activity = act;
   }

   @Override
   public void onClick(View v) {
      Button selectAllButton = (Button) v;
      
      // Mode 0 switches to 1, and any other value switches back to 0; the 40-pixel padding sits on
      // the left in mode 1 and on the right in mode 0.
      if(activity.filterMode == 0) {
    	  selectAllButton.setBackgroundResource(R.drawable.favorite_update);
    	  selectAllButton.setPadding(40,0,0,0);
    	  selectAllButton.setText("连载中");
    	  activity.filterMode = 1;
      }
      else {
    	  selectAllButton.setBackgroundResource(R.drawable.favorite_all);
    	  selectAllButton.setPadding(0,0,40,0);
    	  selectAllButton.setText("全部");
    	  activity.filterMode = 0;
      }

      activity.loadFavorites();
      
      // The selection is cleared and select-all unchecked, because the reloaded list may hold
      // different items.
      activity.selectedItems.clear();
      
      CheckBox selectALLCbx = (CheckBox)activity.findViewById(R.id.cbxall);
      selectALLCbx.setChecked(false);
   }
}
