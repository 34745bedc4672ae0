/*
 * Adds a new ServiceEntry to the shared list at each service start tag, so the text listeners
 * update the last element; attributes are ignored.
 */
package com.allavel.common;

import android.sax.StartElementListener;

import java.util.ArrayList;

import org.xml.sax.Attributes;

class ServiceStartListener implements StartElementListener {

	final ArrayList entries;
	final ServiceConfig config;
	
	ServiceStartListener(ServiceConfig config, ArrayList entries) {
		this.config = config;
		this.entries = entries;
	}
	
	public void start(Attributes attributes) {
		 entries.add(config.new ServiceEntry());
	}
}
