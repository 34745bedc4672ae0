/*
 * Negative-button handler of the Sina bind dialog; it does nothing, so the dialog just closes.
 */
package com.allavel.user;

import android.content.DialogInterface;

class SinaBindCancelListener implements DialogInterface.OnClickListener{
	
	final SinaBindClickListener parent;

	SinaBindCancelListener(SinaBindClickListener parentParam) {
		this.parent = parentParam;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
