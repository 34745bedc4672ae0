/*
 * Select-all/invert button for edit mode. It updates the visible checkboxes and the selectedTasks
 * map keyed by task id, then relabels the button from the resulting selection size. Both branches
 * leave the delete button enabled, even when the selection ends up empty.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.HashMap;
import java.util.Map;

import com.allavel.common.AppLog;
import com.allavel.common.VideoDownloadTask;

class SelectAllClickListener implements View.OnClickListener {
	final EditToggleListener2 onClickListener;

	SelectAllClickListener(EditToggleListener2 onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public void onClick(View v) {
		String buttonText = onClickListener.activity.selectAllButton.getText().toString();
		int count = onClickListener.activity.getListAdapter().getCount();
		int checkBoxSize = onClickListener.activity.checkBoxes.size();
		
		// Select-all runs only when the label reads select-all and not every row is selected. If
		// all rows are already selected, for example 3 of 3, the invert branch runs instead and
		// the selection becomes empty.
		if (buttonText.equals(onClickListener.activity.getString(R.string.newdown_selectedall))
				&& onClickListener.activity.selectedTasks.size() != count) {
			for (int i = 0; i < checkBoxSize; i++) {
				((CheckBox) onClickListener.activity.checkBoxes.get(i)).setChecked(true);
			}
			
			onClickListener.activity.selectedTasks.clear();
			// The map is rebuilt from the adapter rows, not from the checkboxes, so rows without a
			// checkbox view are still selected.
			for (int i = 0; i < count; i++) {
				VideoDownloadTask task = (VideoDownloadTask)onClickListener.activity.getListAdapter().getItem(i);
				onClickListener.activity.selectedTasks.put(task.getTaskId(), task);
			}
			onClickListener.activity.deleteButton.setEnabled(true);
		}else{
			// Each visible checkbox is flipped, and the adapter is told to redraw afterwards.
			for (int i = 0; i < checkBoxSize; i++) {
				CheckBox checkBox = (CheckBox) onClickListener.activity.checkBoxes.get(i);
				AppLog.logVerbose(NewDownServiceActivity.TAG, "ischecked===="+checkBox.isChecked());
				if(checkBox.isChecked()){			
					checkBox.setChecked(false);
				}
				else{
					checkBox.setChecked(true);
				}
			}
					
			BaseAdapter adapter = (BaseAdapter)onClickListener.activity.getListAdapter();
			adapter.notifyDataSetChanged();
			// Inverting is a symmetric difference built in a copy. With rows A, B and C and the
			// selection {A}, A is removed and B and C are added, giving {B, C}. Ids selected but
			// not in the adapter stay selected.
			Map<Long, VideoDownloadTask> tmpHashMap = new HashMap<Long, VideoDownloadTask>();
			tmpHashMap.putAll(onClickListener.activity.selectedTasks);
			
			onClickListener.activity.selectedTasks.clear();
			for (int i = 0; i < count; i++) {
				VideoDownloadTask task = (VideoDownloadTask)onClickListener.activity.getListAdapter().getItem(i);
				if(tmpHashMap.containsKey(task.getTaskId()))
					tmpHashMap.remove(task.getTaskId());
				else
					tmpHashMap.put(task.getTaskId(), task);
			}
			onClickListener.activity.selectedTasks.putAll(tmpHashMap);
			
			onClickListener.activity.deleteButton.setEnabled(true);
		}

		// A non-empty selection labels the button "invert"; an empty one restores "select all".
		if(onClickListener.activity.selectedTasks.size() > 0){
			buttonText = onClickListener.activity.getString(R.string.newdown_selected_opposite);
		}
		else
			buttonText = onClickListener.activity.getString(R.string.newdown_selectedall);
			
		onClickListener.activity.selectAllButton.setText(buttonText);

	}

}
