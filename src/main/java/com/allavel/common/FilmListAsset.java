package com.allavel.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One asset of a film list. A page of the list is a JSON array of such assets; the first element
 * also tells the size of the whole list in "totalNum".
 */
public class FilmListAsset {
	private long assetId;
	private String assetName = "";
	private String assetType = "";
	private String assetCode = "";
	private String imageUrl = "";
	private long status;
	private double vote;
	private int finished;
	private int total;
	private String latestTerm = "";
	private double imdbScore;
	private int sort;

	/** The assets of one page; elements that are no JSON object are skipped. */
	public static FilmListAsset[] compose(JSONArray array) {
		ArrayList<FilmListAsset> assets = new ArrayList<FilmListAsset>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json == null) {
				continue;
			}
			FilmListAsset asset = new FilmListAsset();
			asset.assetId = json.optLong("assetId");
			asset.assetName = json.optString("assetName");
			asset.assetType = json.optString("assetType");
			asset.assetCode = json.optString("assetCode");
			asset.imageUrl = json.optString("imageUrl");
			asset.status = json.optLong("status");
			asset.vote = json.optDouble("vote", 0);
			asset.finished = json.optInt("finished");
			asset.total = json.optInt("total");
			asset.latestTerm = json.optString("latestTerm");
			asset.imdbScore = json.optDouble("imdbScore", 0);
			asset.sort = json.optInt("sort");
			assets.add(asset);
		}
		return assets.toArray(new FilmListAsset[assets.size()]);
	}

	/** The size of the whole list, or the page size when the page does not tell it. */
	public static int getTotalNum(JSONArray array) {
		try {
			return array.getJSONObject(0).getInt("totalNum");
		} catch (JSONException e) {
			return array.length();
		}
	}

	public long getAssetId() {
		return assetId;
	}

	public String getAssetName() {
		return assetName;
	}

	public String getAssetType() {
		return assetType;
	}

	public String getAssetCode() {
		return assetCode;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public long getStatus() {
		return status;
	}

	public double getVote() {
		return vote;
	}

	public int getFinished() {
		return finished;
	}

	public int getTotal() {
		return total;
	}

	public String getLatestTerm() {
		return latestTerm;
	}

	public double getImdbScore() {
		return imdbScore;
	}

	public int getSort() {
		return sort;
	}
}
