/*
 * Background thread that resolves the media's redirected URL from its title and metadata, then
 * reloads that URL on the service's player at the stored position.
 */
package com.allavel.dlna;

class ActionThread extends Thread {
	final KsUpnpService service;
	final MediaInfo2 info;
	final int position;
	
	ActionThread(KsUpnpService service, MediaInfo2 info, int position) {
		this.service = service;
		this.info = info;
		this.position = position;
	}
	
	public void run() {
		String url = service.resolveRedirectedUrl(info.title, info.metadata);
		service.getPlayer().reloadMedia(url, info.uri, position);						
	}
}
