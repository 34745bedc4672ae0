/*
 * Cancel button of the bind dialog: it does nothing, so pressing it only lets the dialog close and
 * leaves loginType unchanged.
 */
package com.allavel.shareclass.kaixinlogin;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final KaixinLoginHelper owner;

	NoOpClickListener(KaixinLoginHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
