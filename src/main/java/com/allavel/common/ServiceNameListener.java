/*
 * Sets the name of the most recently added entry from non-blank name text; text arriving while the
 * shared list is empty is ignored.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

class ServiceNameListener implements EndTextElementListener {

	final ArrayList entries;
	final ServiceConfig config;
	
	ServiceNameListener(ServiceConfig config, ArrayList entries) {
		this.config = config;
		this.entries = entries;
	}
	
	public void end(String body) {
		if (body != null && !body.trim().equals("") && entries.size() > 0) {
			((ServiceConfig.ServiceEntry)entries.get(entries.size() - 1)).setName(new String(body));
		}	
	}
}
