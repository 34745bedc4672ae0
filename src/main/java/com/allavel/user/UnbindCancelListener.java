/*
 * Dialog button listener with an empty onClick body, so a press takes no action beyond the
 * dialog's own handling.
 */
package com.allavel.user;

import android.content.DialogInterface;

class UnbindCancelListener implements DialogInterface.OnClickListener {
	final BindPhoneClickListener helper;
	UnbindCancelListener(BindPhoneClickListener helper) {
		this.helper = helper;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
