package com.allavel.common;

import java.util.ArrayList;

/**
 * One page of assets from the search index, filled by AssetListSaxHandler, with the number of
 * matches the index reported.
 */
public class AssetSearchResult {

	private ArrayList<VideoAsset> assets = new ArrayList<VideoAsset>();

	/**
	 * numFound of the index result; it can be larger than the number of assets held.
	 */
	private int totalCount = 0;

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<VideoAsset> getAssets() {
		return assets;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Number of assets held.
	 */
	public int getCount() {
		return assets.size();
	}

	public VideoAsset getItem(int position) {
		return assets.get(position);
	}

	public void remove(int position) {
		assets.remove(position);
	}

	public void clear() {
		assets.clear();
		totalCount = 0;
	}

	/**
	 * Appends the assets of the next page; its total replaces this one.
	 */
	public void addResults(AssetSearchResult other) {
		assets.addAll(other.getAssets());
		totalCount = other.getTotalCount();
	}
}
