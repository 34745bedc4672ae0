/*
 * Serializable description of one stream variant: its label, name, quality level, URL, bitrate,
 * width, height and file size.
 */
package com.allavel.common.model;

import java.io.Serializable;

public class StreamVariant implements Serializable{
	private String label;
	private String name;
	private int qualityLevel;
	private String url;		
	/**
	 * Numeric fields start at 0, so a variant whose bitrate, width or height was never set reports
	 * 0 rather than any marker for an unknown value.
	 */
	private int bitrate;
	private int width;
	private int height;
	private long fileSize;  
	
	public String getName() {
		return name;
	}
	public void setQualityLevel(int qualityLevel) {
		this.qualityLevel = qualityLevel;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getQualityLevel() {
		return qualityLevel;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getWidth() {
		return width;
	}
	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
	public int getHeight() {
		return height;
	}
	public int getBitrate() {
		return bitrate;
	}
	public String getUrl() {
		return url;
	}
	
	
}
