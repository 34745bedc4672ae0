package com.allavel.common.entity;

import java.io.Serializable;

/**
 * A film list: its name (the key the server knows it by) and the title shown.
 */
public class Film implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name = "";
	private String title = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
