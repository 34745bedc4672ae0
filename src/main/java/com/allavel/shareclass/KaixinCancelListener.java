/*
 * Cancel handler for the binding dialog. It does no work, so the dialog's own dismissal on a
 * button press is the only effect.
 */
package com.allavel.shareclass;

import android.content.DialogInterface;

class KaixinCancelListener implements DialogInterface.OnClickListener {
  final ShareChannelListener channelListener;
	KaixinCancelListener(ShareChannelListener channelListener) {
	  this.channelListener = channelListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
