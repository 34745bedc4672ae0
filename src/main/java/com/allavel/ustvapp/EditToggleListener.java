/*
 * Edit/finish toggle for the download list. Each click flips editable and mode, swaps the button
 * label, shows or hides the edit controls, and attaches new select-all and delete listeners.
 */
package com.allavel.ustvapp;

import android.view.View;

class EditToggleListener implements View.OnClickListener{
	final NewDownAssetActivity activity;
	EditToggleListener(NewDownAssetActivity activity){
		this.activity=activity;
	}
	
	public void onClick(View v) {
		// With an empty list the click does nothing, so editable, mode and label stay as they are.
		if(activity.getListAdapter().getCount() == 0){
			return;
		}
		activity.editable = ! activity.editable;
		
		activity.columnLayout.setVisibility(View.VISIBLE);
		String editLabel;
		if(activity.editButton.getText().toString().equals(activity.getString(R.string.newdown_edit_lable))){
			editLabel = activity.getString(R.string.newdown_finish_lable);
		}else{
			editLabel = activity.getString(R.string.newdown_edit_lable);
		}
		activity.editButton.setText(editLabel);
		
		activity.mode = activity.mode.equals("list") ? "del" : "list";
		// The controls become visible only when the new label is the finish label, that is, when
		// entering edit mode.
		int visibility = editLabel.equals(activity.getString(R.string.newdown_finish_lable))?
				View.VISIBLE:View.GONE;
		activity.updateEditMode(visibility);
		activity.selectAllButton.setOnClickListener(new SelectAllListener(this));
		activity.deleteButton.setOnClickListener(new DeleteClickListener(this));
		
	}
}
