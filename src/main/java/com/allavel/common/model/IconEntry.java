/*
 * Pairs a Drawable icon with a text label; both start as null and are set without validation.
 */
package com.allavel.common.model;

import android.graphics.drawable.Drawable;

public class IconEntry {
	 
	private Drawable icon;	
	private String label;
	
	public String getLabel() {		
		return label;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setLabel(String label) {
		this.label = label;
	}	
	public Drawable getIcon() {
		return icon;
	}	
}
