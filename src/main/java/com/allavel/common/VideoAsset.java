/*
 * Holds one video search hit as filled in by AssetListSaxHandler, and builds titles for display
 * from it. The String setters for numeric fields parse their input and keep the previous value
 * when parsing fails, so defaults such as 0 or -1 survive bad data. Both title methods choose a
 * format by assetType code and index. getDisplayTitle also looks up the parent asset through
 * VideoAssetMap, which runs a query on a cache miss. clone makes the copy that the parser stores.
 */
package com.allavel.common;

import android.app.Application;

import java.io.Serializable;

public class VideoAsset implements Serializable, Cloneable {

    private String oplusThumb = "";
    
    private String oplusPhoto = "";
    
    private String assetType = "";
    
    private double rating;
    
    private String assetName = "";
    
    private String description = "";
    
    private long timestamp;
    
    /**
     * Stays 0 until a numeric id is parsed; AssetListSaxHandler keeps only assets whose id is
     * above 0.
     */
    private long assetId = 0;
    
    /**
     * When above 0, the title methods switch to their indexed formats.
     */
    private long idx = 0;
    
    private String key = "";
    
    private String introduction = "";
    
    private String personnel2 = "";
    
    private String personnel1 = "";
    
    private int year = 0;
    
    private String category = "";
    
    private String resourcesName = "";
    
    private String resourcesCode = "";
    
    private long itemId = 0;
    
    private String origin = "";
    
    private String showTime = "";
    
    /**
     * Starts at "0", the value isDefaultType tests for.
     */
    private String type = "0";
    
    private int finished = 0;
    
    private int total = 0;
    
    private String pinyin = "";
    
    private String updateinfo = "";
    
    /**
     * Stays -1 until a vote is set; the parser also passes -1 for unparsable votes.
     */
    private double vote = -1;
    
    private int score = 0;
    
    private long clickTotal;
    
    private String listinfo = "";
    
    private String smallPhoto = "";
   
    // not currently in use
    private String extra = "";
    
    // not currently in use
    private int sortOrder = -1;

	public int getFinished() {
		return finished;
	}

	/**
	 * Null or non-numeric text keeps the previous score, which is 0 by default.
	 */
	public void setScore(String score) {
		try {
			this.score = Integer.parseInt(score);
		} catch (Exception ex) {
			; // ignore
		}
	}

	public int getTotal() {
		return total;
	}

	public double getVote() {
		return vote;
	}

	public int getScore() {
		return score;
	}
	
	public long getClickTotal() {
		return clickTotal;
	}
	
	/**
	 * Builds a title from this asset and its parent, found by this asset's id with index 0 and the
	 * same type. Types other than 11, 12, 13 and 15 return the trimmed own name.
	 */
	public String getDisplayTitle(Application app) {
		String displayTitle = getAssetName().trim();
		// On a cache miss, getAssetById runs loadAssetList, so this call can block.
		VideoAsset main = VideoAssetMap.getInstance().getAssetById(getAssetId(), getAssetType(), app);
		// Placeholder used in composed titles when the parent lookup returns null.
		String mainTitle = "暂缺片名";
		if (main != null) {
			mainTitle = main.getAssetName();
		}
		// Types 11 and 13 with a positive idx ignore their own name: parent "A" with idx 3 gives
		// "A 第3集". With idx 0 they keep the untrimmed own name.
		if (getAssetType().equals("11") || getAssetType().equals("13")) {
			displayTitle = (getIdx() > 0) 
       		? mainTitle + " 第" + getIdx() + "集" 
       		: getAssetName();
		} else if (getAssetType().equals("12")) {
			// Type 12 keeps its own name if it is non-empty, or otherwise joins the parent name
			// and showTime with a space. Without a parent or a positive idx, the trimmed name
			// stays.
			if (main != null && getIdx() > 0) {
        		displayTitle = ((getAssetName() != null) && !"".equals(getAssetName())) 
        			? getAssetName() 
        			: mainTitle + " " + getShowTime();
	       	}
		} else if (getAssetType().equals("15")) {
			// Type 15 puts the parent name and idx first: own name "B", idx 2 and parent "A" give
			// "A 2:B", and an empty own name gives "A 2".
			if (main != null && getIdx() > 0) {
				displayTitle = (displayTitle != null && displayTitle.length() == 0) 
					? mainTitle + " " + getIdx() 
					: mainTitle + " " + getIdx() + ":" + displayTitle;
			}
		}
		return displayTitle;
	}

	public void setVote(double vote) {
		this.vote = vote;
	}

	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}

	/**
	 * Unparsable text keeps the previous count, which is 0 by default.
	 */
	public void setClickTotal(String clickTotal) {
		try {
			this.clickTotal = Long.parseLong(clickTotal);
		} catch (Exception ex) {
			; // ignore
		}
	}

	public String getListinfo() {
		return listinfo;
	}

	/**
	 * Applies the same type rules as getDisplayTitle but without the parent lookup. Types 11 and
	 * 13 with idx 4 give "第4集", type 12 prefers showTime when it is non-empty, and type 15 with
	 * idx 2 and name "B" gives "2:B".
	 */
	public String getShortTitle(Application app) {
		String shortTitle = getAssetName().trim();
		if (getAssetType().equals("11") || getAssetType().equals("13")) {
			shortTitle = (getIdx() > 0)
           		? "第" + getIdx() + "集"
           		: getAssetName();
       } else if (getAssetType().equals("12")) {
			if (getIdx() > 0) {
        	    shortTitle = (getShowTime() == null || "".equals(getShowTime())) 
        			? getAssetName() 
        			: getShowTime();
			}
		} else if (getAssetType().equals("15")) {
			if (getIdx() > 0) {
				shortTitle = getIdx() + ":" + shortTitle;
			}
		}
       return shortTitle;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public void setListinfo(String listinfo) {
		this.listinfo = listinfo;
	}

	public String getUpdateinfo() {
		return updateinfo;
	}

	public void setIdx(long idx) {
		this.idx = idx;
	}

	public void setUpdateinfo(String updateinfo) {
		this.updateinfo = updateinfo;
	}

	/**
	 * Shallow copy. Every field is a primitive or a String, so the copy shares nothing mutable.
	 * Because Cloneable is implemented, super.clone does not throw here.
	 */
	@Override
	public Object clone() {
        VideoAsset o = null;
        
        try {
            o = (VideoAsset)super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        
        return o;
    }
	
	public double getRating() {
		return rating;
	}
	
	public void setSmallPhoto(String smallPhoto) {
		this.smallPhoto = smallPhoto;
	}

	public long getTimestamp() {
		return timestamp;
	}
	
	public void setResourcesName(String resourcesName) {
		this.resourcesName = resourcesName;
	}

	public String getSmallPhoto() {
		return smallPhoto;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}

	public String getResourcesName() {
		return resourcesName;
	}

	/**
	 * Non-numeric text such as "n/a" keeps the previous year, which is 0 by default.
	 */
	public void setYear(String year) {
		try {
			this.year = Integer.parseInt(year);
		} catch (Exception ex) {
			; // ignore
		}
	}
	
	public String getCategory() {
		return category;
	}

	public void setPersonnel2(String personnel2) {
		this.personnel2 = personnel2;
	}
	
	public int getYear() {
		return year;
	}
	
	public void setPersonnel1(String personnel1) {
		this.personnel1 = personnel1;
	}
	
	public String getPersonnel2() {
		return personnel2;
	}

	public void setOplusThumb(String oplusThumb) {
		this.oplusThumb = oplusThumb;
	}
	
	public String getPersonnel1() {
		return personnel1;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	
	public String getOplusThumb() {
		return oplusThumb;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getAssetName() {
		return assetName;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	
	public String getDescription() {
		return description;
	}
	
	/**
	 * Parses a long. On failure the old id is kept, so a fresh asset stays at 0 and the parser
	 * then drops it.
	 */
	public void setAssetId(String assetId) {
		try {
			this.assetId = Long.parseLong(assetId);
		} catch (Exception ex) {
			; // ignore
		}
	}
	
	public String getIntroduction() {
		return introduction;
	}
	
	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}
	
	public long getAssetId() {
		return assetId;
	}

	public void setResourcesCode(String resourcesCode) {
		this.resourcesCode = resourcesCode;
	}
	
	public String getAssetType() {
		return assetType;
	}

	public void setItemId(String itemId) {
		try {
			this.itemId = Long.parseLong(itemId);
		} catch (Exception ex) {
			; // ignore
		}
	}
	
	public String getResourcesCode() {
		return resourcesCode;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}
	
	public long getItemId() {
		return itemId;
	}

	/**
	 * Unparsable text keeps the previous index, so a fresh asset stays at 0 and the title methods
	 * use their non-indexed formats.
	 */
	public void setIdx(String idx) {
		try {
			this.idx = Long.parseLong(idx);
		} catch (Exception ex) {
			; // ignore
		}
	}
	
	public String getOrigin() {
		return origin;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	
	public long getIdx() {
		return idx;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getShowTime() {
		return showTime;
	}

	public void setOplusPhoto(String oplusPhoto) {
		this.oplusPhoto = oplusPhoto;
	}
	
	public String getKey() {
		return key;
	}

	public void setType(String type) {
		this.type = type; 
	}
	
	public String getOplusPhoto() {
		return oplusPhoto;
	}

	/**
	 * Non-numeric text keeps the previous value, which is 0 by default.
	 */
	public void setFinished(String finished) {
		try {
			this.finished = Integer.parseInt(finished);
		} catch (Exception ex) {
			;
		}
	}
	
	public String getType() {
		return type;
	}

	public void setTotal(String total) {
		try {
			this.total = Integer.parseInt(total);
		} catch (Exception ex) {
			; // ignore
		}
	}
	
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	
	/**
	 * True when type equals "0", its initial value.
	 */
	public boolean isDefaultType() {
		return type.equals("0");
	}
}
