/*
 * Describes one playback source: its id, its title, and separate video, audio and subtitle URLs,
 * plus a priority, a retry count and an enabled flag. Every member is a plain accessor with no
 * checks.
 */
package com.allavel.common.model;

public class PlaybackSource {
	private String sourceId=null;
	private String sourceTitle=null;
	private String videoUrl=null;
	private String audioUrl=null;
	private String subtitleUrl=null;
	/**
	 * priority starts at -1, so a source whose priority was never set can be told apart from one
	 * given priority 0.
	 */
	private int priority=-1;
	/**
	 * Nothing here increments retryCount; it changes only through setRetryCount.
	 */
	private int retryCount=0;
	/**
	 * enabled starts as false, so a source stays off until setEnabled(true) is called.
	 */
	private boolean enabled=false;
	
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public String getSourceId() {
		return sourceId;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setSourceTitle(String sourceTitle) {
		this.sourceTitle = sourceTitle;
	}
	public int getRetryCount() {
		return retryCount;
	}
	public void setSubtitleUrl(String subtitleUrl) {
		this.subtitleUrl = subtitleUrl;
	}
	public String getSourceTitle() {
		return sourceTitle;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	public String getSubtitleUrl() {
		return subtitleUrl;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public boolean isEnabled() {
		return enabled;
	}
}
