/*
 * Select-all/invert button logic for edit mode. With the select-all label and not every row
 * selected, it checks all checkboxes and selects every adapter item. Otherwise it flips each
 * checkbox and replaces the selection with its complement over the adapter items. It then sets the
 * button label from whether anything is selected.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.allavel.common.AppLog;
import com.allavel.common.VideoDownloadTask;

import java.util.HashMap;
import java.util.Map;

class SelectAllListener implements View.OnClickListener{
	
	EditToggleListener editListener;

	SelectAllListener(EditToggleListener editListener){
		this.editListener=editListener;
	}

	@Override
	public void onClick(View v) {		
		String title = editListener.activity.selectAllButton.getText().toString();
		int count = editListener.activity.getListAdapter().getCount();
		// Checkboxes are toggled apart from the selection map, which is rebuilt from the adapter
		// items rather than from the boxes.
		int boxSize = editListener.activity.checkBoxes.size();
		if(title.equals(editListener.activity.getString(R.string.newdown_selectedall)) && editListener.activity.selectedAssets.size() != count){
			for(int i=0; i < boxSize; i++){
	    		  CheckBox checkBox = editListener.activity.checkBoxes.get(i);
	    		  checkBox.setChecked(true);
			}
			editListener.activity.selectedAssets.clear();
			for(int rootIndex =0; rootIndex < count; rootIndex++){
				VideoDownloadTask task = (VideoDownloadTask) editListener.activity.getListAdapter().getItem(rootIndex);
				editListener.activity.selectedAssets.put(task.getTaskId(), task);
			}
			
			editListener.activity.deleteButton.setEnabled(true);
		}else{
			// invert the selection
			for(int i=0; i < boxSize; i++){
	    		  CheckBox checkBox = editListener.activity.checkBoxes.get(i);
	    		  AppLog.logVerbose(NewDownAssetActivity.logTag, "ischecked===="+checkBox.isChecked());
	    		  if(checkBox.isChecked())
	    			  checkBox.setChecked(false);
	    		  else{
	    			  checkBox.setChecked(true);
	    		  }
			}
			
			BaseAdapter adapter = (BaseAdapter) editListener.activity.getListAdapter();
			adapter.notifyDataSetChanged();
			// The complement is built on a copy, since the activity map is cleared first. For
			// example, rows 1, 2 and 3 with row 2 selected give 1 and 3.
			Map<Long,VideoDownloadTask> selectedAssets = new HashMap<Long,VideoDownloadTask>();
			selectedAssets.putAll(editListener.activity.selectedAssets);
			editListener.activity.selectedAssets.clear();
			for(int rootIndex =0; rootIndex <count; rootIndex++){
				VideoDownloadTask task = (VideoDownloadTask) editListener.activity.getListAdapter().getItem(rootIndex);
				if(selectedAssets.containsKey(task.getTaskId())){
					selectedAssets.remove(task.getTaskId());
				}else{
					selectedAssets.put(task.getTaskId(), task);
				}
			}
			editListener.activity.selectedAssets.putAll(selectedAssets);
			editListener.activity.deleteButton.setEnabled(true);
		}
		
		// The label shows invert whenever anything is selected, e.g. right after selecting all
		// rows, and shows select-all only when the selection is empty.
		String editLabel = 
				editListener.activity.selectedAssets.size() > 0 ? 
						editListener.activity.getString(R.string.newdown_selected_opposite) :editListener.activity.getString(R.string.newdown_selectedall);
		editListener.activity.selectAllButton.setText(editLabel);
			
		
	}
	
}
