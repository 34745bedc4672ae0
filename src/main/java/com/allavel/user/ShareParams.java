/*
 * Value object carrying the text, optional image URL and optional VideoAsset for a share, fixed at
 * construction since it has no setters.
 */
package com.allavel.user;

import com.allavel.common.VideoAsset;

public class ShareParams {
	private String text;
	private String imageUrl;
	private VideoAsset info;

	public ShareParams() {

	}

	public ShareParams(String text) {
		this.text = text;
	}

	public ShareParams(String text, String imageUrl) {
		this.text = text;
		this.imageUrl = imageUrl;
	}

	public ShareParams(String text, String imageUrl, VideoAsset info) {
		this.text = text;
		this.imageUrl = imageUrl;
		this.info = info;
	}

	public String getText() {
		return text;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
