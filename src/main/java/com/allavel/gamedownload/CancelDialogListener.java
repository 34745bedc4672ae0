/*
 * When a dialog button is pressed, tells the service's listener, if one is set, that loading ended
 * without a task by passing null to onLoad.
 */
package com.allavel.gamedownload;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{

	final GameDownloadService service;
	
	CancelDialogListener(GameDownloadService service) {
		
		this.service = service;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(service.listener!=null){
		 	 service.listener.onLoad(null);
		 	 }
	}

}
