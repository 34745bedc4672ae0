/*
 * Extends NamedLink's title and URL with a list of StreamVariant items plus a TV name and code.
 * The list is stored as passed, without being copied.
 */
package com.allavel.common.model;

import java.io.Serializable;
import java.util.List;

public class ItemGroup extends NamedLink implements Serializable{
	private List<StreamVariant> items;
	private String tvName;
	private String tvCode;

	public void setItems(List<StreamVariant> items) {
		this.items = items;
	}

	public String getTvName() {
		return tvName;
	}

	public void setTvName(String tvName) {
		this.tvName = tvName;
	}

	public String getTvCode() {
		return tvCode;
	}

	public void setTvCode(String tvCode) {
		this.tvCode = tvCode;
	}
}
