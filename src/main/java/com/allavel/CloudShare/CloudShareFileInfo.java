package com.allavel.CloudShare;

import com.allavel.common.model.NamedLink;

/**
 * A video sent to the cloud share machine: title, play url, id and size.
 */
public class CloudShareFileInfo extends NamedLink {
	private int id;
	private int size;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
