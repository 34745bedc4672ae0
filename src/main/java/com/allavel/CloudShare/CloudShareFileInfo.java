package com.allavel.CloudShare;

/**
 * A video sent to the cloud share machine: title, play url, id and size.
 */
public class CloudShareFileInfo {
	private String title;
	private String url;
	private int id;
	private int size;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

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
