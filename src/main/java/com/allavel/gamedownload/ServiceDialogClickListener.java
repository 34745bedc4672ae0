package com.allavel.gamedownload;

import android.content.DialogInterface;

/**
 * Dialog button handler that calls onQueued on the service's listener. It does nothing when
 * there is no listener.
 */
class ServiceDialogClickListener implements DialogInterface.OnClickListener {
	final GameDownloadService service;

    ServiceDialogClickListener(GameDownloadService service) {
        this.service = service;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (service.listener != null) {
			service.listener.onQueued(null, true);
		}
	}
}
