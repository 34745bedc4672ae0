/*
 * Holds one video's title, display name, referer, source URL, local path, file size, episode
 * numbering, completion flag, format type and last position. Two fields are derived by explicit
 * calls rather than by setters: updateExtension maps formatType to a file extension, and
 * updateDisplayName builds the display name from the title and episode number. Each of these must
 * be called again after its inputs change.
 */
package com.allavel.common.model;

public class VideoInfo {
	private String title;
	private String displayName;
	private String referer; 
	private String sourceUrl;
	private String localPath;
	private long fileSize;
	private long totalEpisodes;
	private long episodeNumber;
	private boolean completed = false;
	private String extension;	
	private int formatType;
	private long lastPosition;

	public String getExtension() {
		return extension;
	}

	public void setFormatType(int formatType) {
		this.formatType = formatType;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * Format 1 gives flv, 2 gives mp4 and 3 gives m3u8; any other value, including the default 0,
	 * gives an empty extension.
	 */
	public void updateExtension() {
		String extension = "";
		switch (formatType) {
		case 1:
			extension = "flv";
			break;
		case 2:
			extension = "mp4";
			break;
		case 3:
			extension = "m3u8";
			break;
		default:
			break;
		}	
		this.extension = extension;
	}

	public void setEpisodeNumber(long episodeNumber) {
		this.episodeNumber = episodeNumber;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setTotalEpisodes(long totalEpisodes) {
		this.totalEpisodes = totalEpisodes;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public void setLastPosition(long lastPosition) {
		this.lastPosition = lastPosition;
	}

	/**
	 * With a non-empty title, episode 3 of title T gives "T 第3集", while an episode number of 0 or
	 * less gives an empty name. A null or empty title leaves displayName unchanged.
	 */
	public void updateDisplayName() {
		if (title!=null && title.length()!=0) {
			this.displayName = getEpisodeNumber()>0?(getTitle()
					+ " 第" + getEpisodeNumber() + "集"):"";
		}
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public long getEpisodeNumber() {
		return episodeNumber;
	}

	public long getTotalEpisodes() {
		return totalEpisodes;
	}

	public long getLastPosition() {
		return lastPosition;
	}

	public String getReferer() {
		return referer;
	}

	public int getFormatType() {
		return formatType;
	}
}
