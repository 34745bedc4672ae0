/*
 * Holds one watch-history record copied from a VideoAsset and converts it to and from the JSON
 * string kept for each history entry. toJson writes every field as a quoted string, and fromJson
 * reads the same keys back, including the key spelled asseType, so the two key sets must stay
 * identical. A record that cannot be parsed comes back as null, and callers use that to skip bad
 * entries.
 */
package com.allavel.user.history;

import com.allavel.common.VideoAsset;

import org.json.JSONObject;

public class HistoryItem {
	private long assetId = 0;
	private String assetName = "";
	private String origin = "";
	private double vote = 0;
	private String imageUrl = "";
	private String bigImageUrl = "";
	private String assetKey = "";
	private String assetType = "";
	/**
	 * Milliseconds since the epoch; history lists are ordered by this value, newest first.
	 */
	private long timestamp = 0;
	private long index;
	private String showtime;

	public HistoryItem() {
	}
	
	/**
	 * Copies the asset's fields and stamps the current time, so adding the same asset again gives
	 * it a newer timestamp.
	 */
	public HistoryItem(VideoAsset video,long index,String showtime) {
		setAssetId(video.getAssetId());
		setAssetName(video.getAssetName());
		setAssetType(video.getAssetType());
		setAssetKey(video.getKey());
		setVote(video.getVote());
		setImageUrl(video.getOplusThumb());
		setBigImageUrl(video.getOplusPhoto());
		setOrigin(video.getOrigin());
		setTimestamp(System.currentTimeMillis());
		setIndex(index);
		setShowtime(showtime);
	}

	/**
	 * Every value is wrapped in quotes, numbers included, so assetId 42 becomes "assetId":"42". A
	 * null showtime is appended as the text null inside the quotes.
	 */
	public static String toJson(HistoryItem ua) {
		StringBuffer sb = new StringBuffer("{");
		sb.append("\"").append("assetId").append("\":\"").append(ua.getAssetId()).append("\",");
		sb.append("\"").append("assetName").append("\":\"").append(ua.getAssetName()).append("\",");
		sb.append("\"").append("origin").append("\":\"").append(ua.getOrigin()).append("\",");
		sb.append("\"").append("vote").append("\":\"").append(ua.getVote()).append("\",");
		sb.append("\"").append("imageUrl").append("\":\"").append(ua.getImageUrl()).append("\",");
		sb.append("\"").append("bigImageUrl").append("\":\"").append(ua.getBigImageUrl()).append("\",");
		sb.append("\"").append("assetKey").append("\":\"").append(ua.getAssetKey()).append("\",");
		// The key is asseType both here and in fromJson; changing only one side makes every stored
		// entry fail to parse.
		sb.append("\"").append("asseType").append("\":\"").append(ua.getAssetType()).append("\",");
		sb.append("\"").append("index").append("\":\"").append(ua.getIndex()).append("\",");
		sb.append("\"").append("showtime").append("\":\"").append(ua.getShowtime()).append("\",");
		sb.append("\"").append("timestamp").append("\":\"").append(ua.getTimestamp()).append("\"");
		
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each lookup uses a throwing getter, so a missing key among the eleven, or text that is not
	 * JSON, yields null. getLong and getDouble convert the quoted numbers that toJson writes.
	 */
	public static HistoryItem fromJson(String jsonStr) {
		HistoryItem item = new HistoryItem();
		try {
			JSONObject json = new JSONObject(jsonStr);
			item.setAssetId(json.getLong("assetId"));
			item.setAssetName(json.getString("assetName"));
			item.setAssetType(json.getString("asseType"));
			item.setAssetKey(json.getString("assetKey"));
			item.setImageUrl(json.getString("imageUrl"));
			item.setBigImageUrl(json.getString("bigImageUrl"));
			item.setVote(json.getDouble("vote"));
			item.setOrigin(json.getString("origin"));
			item.setIndex(json.getLong("index"));
			item.setShowtime(json.getString("showtime"));
			item.setTimestamp(json.getLong("timestamp"));
		} catch (Exception e) {
			// Discards the partly filled item so callers get a single null signal for any parse
			// failure.
			item = null;
		}

		return item;
	}

	public long getIndex() {
		return this.index;
	}
	
	public void setVote(double vote) {
		this.vote = vote;
	}
	
	public void setIndex(long index) {
		this.index = index;
	}
	
	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}
	
	public String getShowtime() {
		return this.showtime;
	}
	
	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	
	public long getAssetId() {
		return this.assetId;
	}

	public String getAssetName() {
		return this.assetName;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getOrigin() {
		return this.origin;
	}

	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}
	
	public double getVote() {
		return this.vote;
	}
	
	public void setAssetKey(String assetKey) {
		this.assetKey = assetKey;
	}
	
	public String getImageUrl() {
		return this.imageUrl;
	}
	
	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}
	
	public String getBigImageUrl() {
		return this.bigImageUrl;
	}

	public String getAssetKey() {
		return this.assetKey;
	}
	
	public String getAssetType() {
		return this.assetType;
	}
	
	public long getTimestamp() {
		return this.timestamp;
	}
}
