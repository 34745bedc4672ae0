/*
 * Cancel button of the machine-code prompt from CloudShareSwitchClickListener. It does nothing, so
 * the cloud-share preference stays off.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

class MachineCodeCancelClickListener implements DialogInterface.OnClickListener {
	
	private final CloudShareSwitchClickListener switchListener;

	MachineCodeCancelClickListener(CloudShareSwitchClickListener switchListener) {
		this.switchListener = switchListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	

}
