/*
 * Stand-in for the WeChat SDK's media message: title, description, thumbnail and the page or video
 * it carries.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public String title;

	public String description;

	public byte[] thumbData;

	final IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public interface IMediaObject {
	}
}
