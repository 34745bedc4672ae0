/*
 * Serializable title and URL pair, used as the base class of ItemGroup; both fields start as null.
 */
package com.allavel.common.model;

import java.io.Serializable;

public class NamedLink implements Serializable {

	private String title;
	private String url;
	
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
}
