/*
 * Delete-button listener that reaches the activity through the edit-toggle listener and asks it to
 * delete the selected items.
 */
package com.allavel.ustvapp;

import android.view.View;

class DeleteClickListener implements View.OnClickListener{
	
	EditToggleListener editListener;
	DeleteClickListener(EditToggleListener editListener){
		this.editListener=editListener;
	}
	
	@Override
	public void onClick(View v) {
		editListener.activity.deleteSelected();
		
	}

	
}
