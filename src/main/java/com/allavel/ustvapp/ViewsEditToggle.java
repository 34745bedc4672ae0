/*
 * Edit-button handler for MyViewsActivity that flips editMode between "list" and "del" and
 * switches the button background and the edit controls' visibility to match.
 */
package com.allavel.ustvapp;

import android.view.View;

class ViewsEditToggle implements View.OnClickListener {
   final MyViewsActivity activity;

   ViewsEditToggle(MyViewsActivity act) {
      activity = act;
   }

   @Override
   public void onClick(View v) {
	   
	   // With no adapter or an empty list, the mode stays as it is.
	   if (activity.getListAdapter() != null && activity.getListAdapter().getCount() > 0) {
		   
    	  
		   // Any value other than "list" is treated as "del" and switches back to list mode.
		   if(activity.editMode.equals("list")) {
			   activity.editButton.setBackgroundResource(R.drawable.favorite_delete_sel);
			   activity.editMode = "del";
			   activity.setEditControlsVisibility(View.VISIBLE);
		   }
		   else {
			   activity.editButton.setBackgroundResource(R.drawable.favorite_delete_nor);
			   activity.editMode = "list";
			   activity.setEditControlsVisibility(View.GONE);
		   }
	   }
   }
}
