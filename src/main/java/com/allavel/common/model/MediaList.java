/*
 * Named media collection with a thumbnail, a URL and an ArrayList of ConfigEntry items. setItems
 * keeps the given list object itself, so later changes to that list show through getItems.
 */
package com.allavel.common.model;

import com.allavel.common.ConfigEntry;

import java.util.ArrayList;

public class MediaList {
	private String name;
	private String thumbnail;
	private String url;
	private ArrayList<ConfigEntry> items;

	public ArrayList<ConfigEntry> getItems() {
		return items;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setItems(ArrayList<ConfigEntry> items) {
		this.items = items;
	}

	public String getName() {
		return name;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbnail() {
		return thumbnail;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}	
}
