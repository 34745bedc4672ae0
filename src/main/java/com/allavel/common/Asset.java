/*
 * Holds one media asset's display and bookkeeping data and converts it to and from flat JSON text.
 * An asset is built empty, from a VideoAsset, or by fromJson. toJson and fromJson share one key
 * set, including the key "asseType" for the asset type, so the two must change together. toJson
 * writes every value as a quoted string, and fromJson reads the values back with typed getters.
 * sortBySort reorders a list in place by the sort field, largest first.
 */
package com.allavel.common;

import java.util.List;

import org.json.JSONObject;

public class Asset {
	private long assetId = 0;
	private String assetName = "";
	private String origin = "";
	private double vote = 0;
	private String imageUrl = "";
	private String bigImageUrl = "";
	private String assetKey = "";
	private String assetType = "";
	private int status = 0;
	private int optaction = 0;
	private int isUpdate = 0;
	/**
	 * Ordering key used by sortBySort; larger values come first.
	 */
	private long sort = 0;
	private String category;
	private int total;
	private int finished;
	private String showTime;
	/** Ticked in a delete list; not stored. */
	private boolean checked;
	
	public Asset(){}

	/**
	 * Copies identity, key, vote, origin and both image URLs from the video asset, taking the
	 * thumb for imageUrl and the photo for bigImageUrl. The three flags are forced to 0, while
	 * sort, category, total, finished and showTime keep their defaults (0 or null).
	 */
	public Asset(VideoAsset va){
		this.setAssetId(va.getAssetId());
		this.setAssetName(va.getAssetName());
		this.setAssetType(va.getAssetType());
		this.setAssetKey(va.getKey());
		this.setVote(va.getVote());
		this.setImageUrl(va.getOplusThumb());
		this.setBigImageUrl(va.getOplusPhoto());
		this.setOrigin(va.getOrigin());
		this.setStatus(0);
		this.setOptaction(0);
		this.setIsUpdate(0);	
	}	
	
	public int getIsUpdate() {
		return isUpdate;
	}

	public void setVote(double vote) {
		this.vote = vote;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setSort(long sort) {
		this.sort = sort;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getCategory(){
		return category;
	}
	
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}
	

	public int getFinished() {
		return finished;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public long getSort() {
		return sort;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}

	public void setOptaction(int optaction) {
		this.optaction = optaction;
	}

	public void setAssetKey(String assetKey) {
		this.assetKey = assetKey;
	}

	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public int getTotal() {
		return total;
	}

	public long getAssetId() {
		return assetId;
	}

	public String getAssetName() {
		return assetName;
	}

	public String getOrigin() {
		return origin;
	}

	public double getVote() {
		return vote;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getBigImageUrl() {
		return bigImageUrl;
	}

	public String getAssetKey() {
		return assetKey;
	}

	public String getAssetType() {
		return assetType;
	}

	public int getStatus() {
		return status;
	}

	public int getOptaction() {
		return optaction;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getShowTime() {
		return showTime;
	}

	/**
	 * Every value is quoted, numeric or not, and the last pair has no trailing comma. A null
	 * category or showTime is written as the text "null", which fromJson then reads back as that
	 * string rather than as null.
	 */
	public static String toJson(Asset asset){
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"").append("assetId").append("\":\"").append(asset.getAssetId()).append("\",");
		sb.append("\"").append("assetName").append("\":\"").append(asset.getAssetName()).append("\",");
		sb.append("\"").append("origin").append("\":\"").append(asset.getOrigin()).append("\",");
		sb.append("\"").append("vote").append("\":\"").append(asset.getVote()).append("\",");
		sb.append("\"").append("imageUrl").append("\":\"").append(asset.getImageUrl()).append("\",");
		sb.append("\"").append("bigImageUrl").append("\":\"").append(asset.getBigImageUrl()).append("\",");
		sb.append("\"").append("assetKey").append("\":\"").append(asset.getAssetKey()).append("\",");
		sb.append("\"").append("asseType").append("\":\"").append(asset.getAssetType()).append("\",");
		sb.append("\"").append("status").append("\":\"").append(asset.getStatus()).append("\",");
		sb.append("\"").append("optaction").append("\":\"").append(asset.getOptaction()).append("\",");
		sb.append("\"").append("sort").append("\":\"").append(asset.getSort()).append("\",");
		sb.append("\"").append("total").append("\":\"").append(asset.getTotal()).append("\",");
		sb.append("\"").append("category").append("\":\"").append(asset.getCategory()).append("\",");
		sb.append("\"").append("finished").append("\":\"").append(asset.getFinished()).append("\",");
		sb.append("\"").append("showTime").append("\":\"").append(asset.getShowTime()).append("\",");
		sb.append("\"").append("isUpdate").append("\":\"").append(asset.getIsUpdate()).append("\"");
		sb.append("}");
		return sb.toString();
	}
	
    /**
     * 对一个列表中的所有视频资产进行排序
     * @param alist 排序前的视频资产列表
     */
    public static void sortBySort(List<Asset> alist){
    	// Bubble sort in descending order: each pass i pushes the smallest remaining sort value to
    	// position size-i-1. Swapping only on strict less-than keeps equal values in their
    	// original order. For example, [1,3,2] becomes [3,1,2] and then [3,2,1] on pass 0, and
    	// later passes swap nothing. An empty list skips both loops.
    	for(int i=0; i<alist.size(); i++){
    		for (int j = 0; j < alist.size() -i -1 ; j++) {
				if(alist.get(j).getSort() < alist.get(j+1).getSort()){
					Asset temp = alist.get(j);
					alist.set(j,alist.get(j+1));
					alist.set(j+1, temp);
				}
			}
    	}    
    }

	/**
	 * Returns null as soon as any required key is missing or holds an unreadable value.
	 */
	public static Asset fromJson(String jsonString) {
		Asset asset = new Asset();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			asset.setAssetId(jsonObject.getLong("assetId"));
			asset.setAssetName(jsonObject.getString("assetName"));
			asset.setAssetType(jsonObject.getString("asseType"));
			asset.setAssetKey(jsonObject.getString("assetKey"));
			asset.setImageUrl(jsonObject.getString("imageUrl"));
			asset.setBigImageUrl(jsonObject.getString("bigImageUrl"));
			asset.setVote(jsonObject.getDouble("vote"));
			asset.setOrigin(jsonObject.getString("origin"));
			// The three flags are optional as a group. If any one of them fails, all three are
			// reset to 0, even ones already read; for example, status 2 with no optaction yields
			// status 0.
			try {
				asset.setStatus(jsonObject.getInt("status"));
				asset.setOptaction(jsonObject.getInt("optaction"));
				asset.setIsUpdate(jsonObject.getInt("isUpdate"));
			} catch (Exception e2) {
				asset.setStatus(0);
				asset.setOptaction(0);
				asset.setIsUpdate(0);
			}
			// Unlike the flags, sort through showTime have no fallback, so lacking any of them
			// nulls the whole result.
			asset.setSort(jsonObject.getLong("sort"));
			asset.setCategory(jsonObject.getString("category"));
			asset.setTotal(jsonObject.getInt("total"));
			asset.setFinished(jsonObject.getInt("finished"));
			asset.setShowTime(jsonObject.getString("showTime"));
		} catch (Exception e) {
			asset = null;
		}
		return asset;
	}
}
