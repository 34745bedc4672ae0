package com.allavel.common;

import android.sax.EndElementListener;

/**
 * Keeps the config but does nothing when a service element closes.
 */
class ServiceEndListener implements EndElementListener {

	final ServiceConfig config;
	
	ServiceEndListener(ServiceConfig config) {
		this.config = config;
	}
	
	public void end() {
		
	}
}
