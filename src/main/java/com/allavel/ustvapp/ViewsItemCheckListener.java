/*
 * Per-row checkbox handler that adds or removes its asset in the activity's selection map, then
 * updates the delete button and the select-all checkbox to match.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.CheckBox;

import com.allavel.common.Asset;

class ViewsItemCheckListener implements View.OnClickListener {
   final MyViewsActivity.ViewsListAdapter adapter;
   final Asset item;

   ViewsItemCheckListener(MyViewsActivity.ViewsListAdapter listAdapter, Asset asset) {
      adapter = listAdapter;
      item = asset;
   }

   @Override
   public void onClick(View v) {
	   boolean checked  = ((CheckBox) v).isChecked();
	   
	if(checked) {
		// The key is the asset id as a string, so checking the same asset again overwrites its
		// entry instead of adding a duplicate.
		adapter.activity.selectedItems.put(""+item.getAssetId(),item);
		}
		else {
			 adapter.activity.selectedItems.remove(""+item.getAssetId());
		}
		
		// Delete is enabled only while at least one item is selected.
		if(adapter.activity.selectedItems.size() == 0)
			 adapter.activity.deleteButton.setEnabled(false);
		else
			 adapter.activity.deleteButton.setEnabled(true);
		
		// Select-all is checked only when the selection size equals the item count; with 2 of 3
		// items selected, it is unchecked.
		if(adapter.activity.selectedItems.size() < adapter.activity.items.size())
			 ((CheckBox) adapter.activity.findViewById(R.id.cbxall)).setChecked(false);
		else {
			if(adapter.activity.selectedItems.size() == adapter.activity.items.size())
				 ((CheckBox) adapter.activity.findViewById(R.id.cbxall)).setChecked(true);
		}
   }
}
