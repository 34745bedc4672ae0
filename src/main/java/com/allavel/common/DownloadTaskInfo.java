/*
 * Holds one download task's data, either empty by default or filled from a VideoAsset plus a
 * directory and file name; it exposes read-only getters.
 */
package com.allavel.common;

public class DownloadTaskInfo {
	private long downloaded = 0;
	private long total;
	private String fileName = "";
	private String sourceId = "";
	private String imageUrl = "";
	private String subtitle = "";
	private String url = "";
	private String sizeText = "";
	private String category;
	private double ratio = 0;
	private int state;
	private String remark = "";
	private String filePath;  //关联filename,用于标注文件的绝对路径
	private String title;
	private int priority;
	
	public DownloadTaskInfo() { }
	
	/**
	 * Copies asset fields as coded, for example asset id into downloaded, idx into total and
	 * itemId as text into sizeText. filePath is plain concatenation, so "/sdcard/dl/" plus "a.mp4"
	 * gives "/sdcard/dl/a.mp4" and the directory needs its trailing slash.
	 */
	public DownloadTaskInfo(VideoAsset asset, String filePath, String fileName) {
		this.downloaded = asset.getAssetId();
		this.total = asset.getIdx();
		this.sizeText = String.valueOf(asset.getItemId());
		this.subtitle = asset.getKey();
		this.fileName = fileName;
		this.url = asset.getAssetType(); 
		this.imageUrl = asset.getOplusPhoto();
		this.category = asset.getCategory();
		this.state =  asset.getFinished();
		this.sourceId =  asset.getOplusThumb();
		this.filePath = filePath+fileName;
		this.title = asset.getShowTime();
		this.priority = asset.getTotal();
	}
	

	public long getDownloaded() {
		return downloaded;
	}

	public long getTotal() {
		return total;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getSizeText() {
		return sizeText;
	}
	

}
