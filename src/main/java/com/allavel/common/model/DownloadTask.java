/*
 * Mutable record of one download. It holds a name, thumbnail, label, play URL, duration, index,
 * status, quality, start time, downloaded and total byte counts, remark, group name and a message.
 * Every member is a plain get or set with no checks, so keeping values consistent, for example
 * downloaded bytes against total bytes, is left to callers.
 */
package com.allavel.common.model;

public class DownloadTask {
    /**
     * Object fields start as null and numeric fields as 0.
     */
    private  String name =null;
    private  String thumbUrl=null;
    private  String label=null;
	private  String playUrl=null;
	private  long duration=0;
	private  int index=0;
	private  int status=0;	
	private  int quality=0;	
	private  long startedAt=0;
	/**
	 * Nothing here relates the two byte counts. A progress fraction such as downloadedBytes /
	 * totalBytes must guard against totalBytes being 0, which is its starting value.
	 */
	private  long downloadedBytes=0;
	private  long totalBytes=0;	
	private  String remark=null;
	private  String groupName=null;

	/**
	 * Unlike the other text fields, message starts as an empty string, so getMessage returns a
	 * non-null value until setMessage(null) is called.
	 */
	private String message = "";
    
    
    

	public String getLabel() {
		return label;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}
	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}   
	public long getTotalBytes() {
		return totalBytes;
	}
	public void setStatus(int status) {
		this.status = status;
	}    
	public void setDownloadedBytes(long downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setStartedAt(long startedAt) {
		this.startedAt = startedAt;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getQuality() {
		return quality;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	public String getName() {
		return name;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public long getDuration() {
		return duration;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getIndex() {
		return index;
	}
	public long getDownloadedBytes() {
		return downloadedBytes;
	}
	public String getPlayUrl() {
		return playUrl;
	}
	public int getStatus() {
		return status;
	}
	public String getRemark() {
		return remark;
	}
	public long getStartedAt() {
		return startedAt;
	}
	public String getMessage() {
		return message;
	}

}
