/*
 * Dialog item handler for the gender choice: closes the dialog and submits the picked value as the
 * "sex" field.
 */
package com.allavel.user;

import android.content.DialogInterface;

class GenderChoiceListener implements
		android.content.DialogInterface.OnClickListener {
	
    final GenderClickListener parent;

	GenderChoiceListener(GenderClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Index 0 maps to "男"; any other index maps to "女".
		String rs = which == 0 ? "男" : "女";
		parent.activity.submitField(rs, "sex");
	}

}
