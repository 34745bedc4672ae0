/*
 * Select-all checkbox handler: checking it ticks every row box and puts every adapter item into
 * the selection, while unchecking it clears the rows and the selection only when every item was
 * selected.
 */
package com.allavel.ustvapp;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.allavel.common.Asset;

class ViewsSelectAllListener implements CompoundButton.OnCheckedChangeListener {
   final MyViewsActivity activity;

   ViewsSelectAllListener(MyViewsActivity act) {
      activity = act;
   }

   @Override
   public void onCheckedChanged(CompoundButton arg0, boolean checked) {
	   // When a single row is deselected, ViewsItemCheckListener unchecks this box while the
	   // selection is below the item count, so the other rows keep their ticks.
	   if(checked || activity.selectedItems.size() == activity.items.size()) {
		   for(int i = 0 ; i < activity.checkBoxes.size() ; i++) {
			   ((CheckBox) activity.checkBoxes.get(i)).setChecked(checked);
		   }
	   }
	   
	   if(checked) {
		   // The selection is filled from the adapter, keyed by asset id as a string like the row
		   // listener, so items already selected are simply overwritten.
		   int lengthC = ((MyViewsActivity.ViewsListAdapter) activity.getListAdapter()).getCount();
		   
		   MyViewsActivity.ViewsListAdapter listAdapter = (MyViewsActivity.ViewsListAdapter) activity.getListAdapter();
		   
		   for(int j = 0 ; j < lengthC ; j++) {
			   Asset asset = listAdapter.getItem(j);
			   
			   activity.selectedItems.put(""+asset.getAssetId(),asset);
		   }
		   
		   activity.deleteButton.setEnabled(true);
	   }
	   else {
		   if(activity.selectedItems.size() == 0)
			   activity.deleteButton.setEnabled(false);
		   else {
			   if(activity.selectedItems.size() == activity.items.size())
				   activity.selectedItems.clear();
		   }
	   }
   }
}
