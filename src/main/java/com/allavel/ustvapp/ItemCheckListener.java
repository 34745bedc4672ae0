/*
 * Per-row checkbox listener. It adds or removes the row's task in the activity's selectedAssets by
 * task id, then sets the delete button and the select-all label from whether anything remains
 * selected.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.CheckBox;

import com.allavel.common.VideoDownloadTask;

class ItemCheckListener implements View.OnClickListener{

		final NewDownAssetActivity.AssetAdapter adapter;
		final VideoDownloadTask task;
		
		ItemCheckListener(NewDownAssetActivity.AssetAdapter adapter,VideoDownloadTask task){
			this.adapter=adapter;
			this.task=task;
		}
		
		@Override
		public void onClick(View v) {
			// The clicked view must be a CheckBox; its checked state after the click decides
			// between add and remove.
			if(((CheckBox)v).isChecked()){
      			  adapter.activity.selectedAssets.put(task.getTaskId(), task);      			
      		}else{
      			  adapter.activity.selectedAssets.remove(task.getTaskId());
      		} 
      		
      		if(adapter.activity.selectedAssets.size() == 0){
      			adapter.activity.deleteButton.setEnabled(false);
      		}else{
      			adapter.activity.deleteButton.setEnabled(true);
      		}
      		
      		// Any selection shows the invert label; an empty selection shows select-all.
      		if(adapter.activity.selectedAssets.size() >0){
      			adapter.activity.selectAllButton.setText(adapter.activity.getString(R.string.newdown_selected_opposite));
      		}else{
      			adapter.activity.selectAllButton.setText(adapter.activity.getString(R.string.newdown_selectedall));
      		}
		}
		
	}
