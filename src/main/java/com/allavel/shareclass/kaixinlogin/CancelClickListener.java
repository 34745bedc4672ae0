/*
 * Cancel button of the login dialog: sets the helper's loginType to 0, which makes LoginTask and
 * LoginResultCallback skip their work.
 */
package com.allavel.shareclass.kaixinlogin;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final KaixinLoginHelper owner;

	CancelClickListener(KaixinLoginHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.loginType = 0;
	}
}
