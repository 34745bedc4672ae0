// Stand-in for the flvcat client API (kscat.jar): one resolved stream of a FlvcatResult.
package com.viewtoo.flvcat.model;

public class FlvInfo {
	private String url;

	public String getUrl() {
		return url;
	}
}
