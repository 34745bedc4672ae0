/*
 * Toggles edit mode for the task list. It flips the button label and viewMode, and shows or hides
 * the per-row selection controls to match the label. Each toggle also installs fresh select-all
 * and delete listeners that reach the activity through this object.
 */
package com.allavel.ustvapp;

import android.view.View;

class EditToggleListener2 implements View.OnClickListener {
	NewDownServiceActivity activity;

	public EditToggleListener2(NewDownServiceActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 列表为空时不响应事件
		if(activity.getListAdapter().getCount() == 0)
			return;
		// The column bar is made visible on both directions of the toggle.
		activity.columnLayout.setVisibility(View.VISIBLE);	
    	String btnName;
    	if(activity.editButton.getText().toString().equals(activity.getString(R.string.newdown_edit_lable))){
    		btnName = activity.getString(R.string.newdown_finish_lable);
    	} 
    	else{
    		btnName = activity.getString(R.string.newdown_edit_lable);
    	}
    	activity.editButton.setText(btnName);
    	// viewMode is flipped separately from the label; the tab listeners and delete callbacks
    	// set both together, which keeps them paired.
    	if(activity.viewMode.equals("list"))
    		activity.viewMode = "del";
	    else
	    	activity.viewMode = "list";

		int selectionVisibility = btnName.equals(activity.getString(R.string.newdown_finish_lable)) ? View.VISIBLE:View.GONE;
		activity.setSelectionVisibility(selectionVisibility);
		
		// New listener objects replace the old ones on every toggle.
		activity.selectAllButton.setOnClickListener(new SelectAllClickListener(this));
		activity.deleteButton.setOnClickListener(new DeleteClickListener2(this));
		
	}

}
