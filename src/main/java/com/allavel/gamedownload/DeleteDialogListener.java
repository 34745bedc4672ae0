/*
 * Hands its stored key to the service's startTaskAsync when a dialog button is pressed, whichever
 * dialog or button it was.
 */
package com.allavel.gamedownload;

import android.content.DialogInterface;

class DeleteDialogListener implements DialogInterface.OnClickListener{

	final String key;
	final GameDownloadService service;
	
	 DeleteDialogListener(GameDownloadService service, String key) {
		 
		this.service = service;
		this.key = key;
		
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		service.startTaskAsync(key);
	}

}
