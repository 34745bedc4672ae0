/*
 * Stand-in for the ad SDK's resource download: sourceURL is fetched into tempURL, then moved to
 * targetURL.
 */
package com.jallatix.android;

public class JallaTixResMessage extends JallaTixMessage {
	public String sourceURL;
	public String targetURL;
	public String tempURL;
}
