/*
 * Caches parsed VideoAssets through soft references keyed by "<assetKey>_<assetType>". It fetches
 * missing assets by building a filtered index query and parsing the XML reply with
 * AssetListSaxHandler. getAsset returns a cached object while its reference is still live;
 * otherwise queryAsset returns the first hit. Parsing also refills the cache, because the handler
 * calls putAsset for each accepted doc.
 */
package com.allavel.common;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class VideoAssetMap {

    static String tag = "VideoAssetMap";
    
	private static VideoAssetMap instance = null;
	/**
	 * Soft references let the VM reclaim cached assets under memory pressure; a cleared entry is
	 * treated as a miss.
	 */
	private HashMap<String, SoftReference<VideoAsset>> cache = new HashMap<String, SoftReference<VideoAsset>>();
	
	protected VideoAssetMap() {
		;
	}
	
	public static VideoAssetMap getInstance() {
		if (instance == null) {
			instance = new VideoAssetMap();
		}
		return instance;
	}

	// parse the result into a list of video asset
	public AssetSearchResult loadAssetList(String request, Application context) {

		AssetSearchResult result = new AssetSearchResult();
		AssetListSaxHandler handler = new AssetListSaxHandler(context, result);
		
		try {
			SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
			// A null stream skips parsing and leaves the result empty.
			InputStream is = HttpClient3.openStream(context, request);
			if (is != null) {
				try {
					sp.parse(is, handler);
				} finally {
					is.close();
				}
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public VideoAsset getAssetById(long assetId, String type, Application context) {
		// Uses "<assetId>_0" as the asset key; for example, id 42 of type 11 becomes cache key
		// "42_0_11".
		return getAsset(assetId + "_" + 0, type, context); 
	}
	
	// return the cached asset, or query the index for it
	public VideoAsset getAsset(String assetKey, String assetType, Application context) {
		VideoAsset asset = null; 
		String key = assetKey + "_" + assetType;
		SoftReference<VideoAsset> ref = cache.get(key);
		if (ref != null && ref.get() != null) {
			asset = ref.get();
		} else {
			// The lookup result is not stored here. The parse inside queryAsset caches each
			// accepted hit through putAsset.
			asset = queryAsset(assetKey, assetType, context);
		}
		return asset;
	}
	
	public void putAsset(String assetKey, String assetType, VideoAsset asset) {
		String key = assetKey + "_" + assetType;
		cache.put(key, new SoftReference<VideoAsset>(asset));
	}
	
	
	public VideoAsset queryAsset(String assetKey, String assetType, Application context) {
		// Adds two filter parameters, key and assetType, each written with a URL-encoded colon
		// (%3A).
		AssetSearchResult result = loadAssetList(AppConfig.solrIndexUrl + "&fq=" + "key%3A" + assetKey
			+ "&fq=" + "assetType%3A" + assetType, context);
		// Returns the first parsed asset when the reported total is positive, and null otherwise.
		return (result != null && result.getTotalCount() > 0) 
				? (VideoAsset)result.getAssets().get(0)
				: null;
	}
}
