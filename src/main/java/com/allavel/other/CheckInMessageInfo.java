/*
 * Serializable holder for a check-in message made of a numeric id, a title, a content string and a
 * list of VideoAsset items. The list can be set, but the class offers no getter for it.
 */
package com.allavel.other;

import com.allavel.common.VideoAsset;

import java.io.Serializable;
import java.util.List;

public class CheckInMessageInfo implements Serializable {

	private long id;

	private String title;

	private String content;

	private List<VideoAsset> items;

	public String getTitle() {
		return title;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public void setItems(List<VideoAsset> items) {
		this.items = items;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getId() {
		return id;
	}


}
