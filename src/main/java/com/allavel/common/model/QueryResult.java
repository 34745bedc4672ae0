/*
 * Metadata for one query response: an error code, start index, item count, total count, label,
 * timestamp, source and source name, a URL and a list of URLs.
 */
package com.allavel.common.model;

import java.util.ArrayList;

public class QueryResult {
	/**
	 * errorCode and timestamp start at -1, which lets callers tell unset values from real ones.
	 */
	private int errorCode = -1;
	private int startIndex;
	private int count;
	private int totalCount;
	private String label;
	private long timestamp = -1;
	/**
	 * source defaults to "Remote" until setSource changes it.
	 */
	private String source = "Remote";
	private String sourceName;
	private String url;
	/**
	 * urls starts as an empty list, so getUrls returns a non-null value unless setUrls(null) is
	 * called. setUrls replaces the list rather than copying it.
	 */
	private ArrayList<String> urls = new ArrayList<String>();

	public String getUrl() {
		return url;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setUrls(ArrayList<String> urls) {
		this.urls = urls;
	}

	public ArrayList<String> getUrls() {
		return urls;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCount() {
		return count;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
