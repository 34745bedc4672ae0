/*
 * Play settings copied field by field from a VideoAsset when the object is built, then read back
 * through getters. The mapping from asset getters to fields does not follow the names on either
 * side, so check the constructor before relying on what a field holds. The only constructor
 * assigns all twenty-one fields, so the initializers below are replaced as soon as construction
 * finishes. Setters store values as given, with no null or range checks.
 */
package com.allavel.common;

import android.app.Application;

public class PlayConfig {

    /**
     * A null returned by an asset getter replaces these empty-string defaults, so getters here can
     * return null.
     */
    private String account = "";
    private String appId = "";
    private String region = "";
    private long duration = 0;
    private long offset = 0;
    private String title = "";
    private String url = "";
    private String referer = "";
    
    private int type = 0;
    
    /**
     * -1 is overwritten by the asset's vote in the constructor.
     */
    private double progress = -1;
    
    // video url
    private String videoUrl = "";
    private int quality = 0;
    private String playUrl = "";
    private String name = "";
    private String extra = "";
    private String channel;
    private long timestamp;
    private String source;
    private VideoAsset resource;
    private double ratio;
    private int sortOrder;

    /**
     * The Application is passed only to the two asset getters that take it, getShortTitle and
     * getDisplayTitle.
     */
    public PlayConfig(VideoAsset videoAsset, Application application){
    	
        this.setAccount(videoAsset.getOplusThumb());
        this.setAppId(videoAsset.getOplusPhoto());
        this.setRegion(videoAsset.getAssetType());
        // Duration is taken from the asset id and offset from the asset index, so getDuration and
        // getOffset return those numbers.
        this.setDuration(videoAsset.getAssetId());
        this.setOffset(videoAsset.getIdx());
        // Title comes from the asset key, url from its category and referer from its origin.
        this.setTitle(videoAsset.getKey());
        this.setUrl(videoAsset.getCategory());
        this.setReferer(videoAsset.getOrigin());
        // Type holds the asset's finished value and progress its vote.
        this.setType(videoAsset.getFinished());
        this.setProgress(videoAsset.getVote());
        // videoUrl is the asset's short title; quality is its total and playUrl its show time.
        this.setVideoUrl(videoAsset.getShortTitle(application));
        this.setQuality(videoAsset.getTotal());
        this.setPlayUrl(videoAsset.getShowTime());
        this.setName(videoAsset.getIntroduction());
        // ratio comes from the rating and sortOrder from the score.
        this.setRatio(videoAsset.getRating());
        this.setSortOrder(videoAsset.getScore());
        this.setExtra(videoAsset.getListinfo());
        // channel is the asset's display title, the second value computed with the Application.
        this.setChannel(videoAsset.getDisplayTitle(application));
        this.setTimestamp(videoAsset.getTimestamp());
        this.setSource(videoAsset.getDescription());
        // The asset itself is kept by reference, so later changes to it are visible through this
        // field.
        this.setResource(videoAsset);
    }
    
	public String getChannel() {
		return channel;
	}
	
	public void setRatio(double ratio) {
		this.ratio = ratio;
	}
    
    public void setSortOrder(int sortOrder){
    	this.sortOrder = sortOrder;
    }

    public void setDuration(long duration){
    	this.duration = duration;
    }
    
    public void setResource(VideoAsset resource){
    	this.resource = resource;
    }
    
    public void setExtra(String extra) {
    	this.extra = extra;
    }

    public String getName() {
    	return name;
    }
    
	public void setProgress(double progress) {
		this.progress = progress;
	}	
	
	public void setQuality(int quality) {
		this.quality = quality;
	}
	
	public void setOffset(long offset) {
		this.offset = offset;
	}
	
	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	public String getPlayUrl() {
		return this.playUrl;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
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
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getVideoUrl() {
		return this.videoUrl;
	}
	
	public void setAccount(String account) {
		this.account = account;
	}
	
	public long getDuration() {
		return duration;
	}
	
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
    
    public String getReferer() {
		return referer;
	}
	
	public void setReferer(String referer) {
		this.referer = referer;
	}
	
	public long getOffset() {
		return offset;
	}
	
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getTitle() {
    	return title;
    }
    
    public void setRegion(String region) {
    	this.region = region;
    }
    
    public int getType() {
    	return type;
    }
    
    public void setAppId(String appId) {
    	this.appId = appId;
    }

	public double getProgress() {
		return progress;
	}
	
	public void setSource(String source) {
		this.source = source;
	}

	public String getRegion() {
		return region;
	}

	public String getAppId() {
		return appId;
	}
}
