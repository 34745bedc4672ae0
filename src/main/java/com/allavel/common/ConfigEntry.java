/*
 * Plain holder for a named config item with a label, a numeric type and a status; type can be set
 * but has no getter.
 */
package com.allavel.common;

public class ConfigEntry {
	private String name;
	private String label;
	private int type;
	private int status;
	
	public String getName() {
		return name;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getStatus() {
		return status;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
	
}
