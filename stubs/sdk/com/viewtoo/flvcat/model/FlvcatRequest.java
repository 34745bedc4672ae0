// Stand-in for the flvcat client API (kscat.jar): the request handed to IFlvcatProcessor.query.
package com.viewtoo.flvcat.model;

public class FlvcatRequest {
	private int hd;
	private String url;
	private String siteName;

	public void setHd(int hd) {
		this.hd = hd;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
}
