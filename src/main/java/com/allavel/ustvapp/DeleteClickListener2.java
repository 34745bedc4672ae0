/*
 * Click handler for the delete button, installed by the edit toggle. It reaches the activity
 * through that listener and picks its action from the static tab mode.
 */
package com.allavel.ustvapp;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
	final EditToggleListener2 onClickListener;

	DeleteClickListener2(EditToggleListener2 onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public void onClick(View v) {
		// 2: downloading tab, 1: finished tab
		if(NewDownServiceActivity.mode == 2){
			onClickListener.activity.deleteSelectedTasks();
		}
		else if(NewDownServiceActivity.mode == 1){
            // On the finished tab this button runs the activity's select-all routine instead of
            // deleting.
            onClickListener.activity.selectAllTasks();
        }
	}

}
