// Stand-in for the flvcat client API (kscat.jar): the result of IFlvcatProcessor.query.
package com.viewtoo.flvcat.model;

import java.util.List;

public class FlvcatResult {
	private List<FlvInfo> flvInfos;
	private String url;
	private int totalCount;
	private int startIndex;
	private int count;
	private int errorCode;
	private long timestamp;

	public List<FlvInfo> getFlvInfos() {
		return flvInfos;
	}

	public String getUrl() {
		return url;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getCount() {
		return count;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
