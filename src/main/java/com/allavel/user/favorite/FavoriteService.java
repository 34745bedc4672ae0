/*
 * Keeps the user's favorites in a shared-preferences file, each keyed by asset id with Asset JSON
 * as the value, and syncs them with a favorites web endpoint through GET requests. The optaction
 * field tracks sync state: 0 when the server confirmed the change, 1 for an add still to be sent,
 * 2 for a delete still to be sent. syncFavorites sends every non-zero entry and replaces the cache
 * with the server's list. Add and delete try the server first and fall back to marking entries
 * locally. The static needsSync flag is raised after local changes or when no user is logged in.
 */
package com.allavel.user.favorite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;

import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.Asset;
import com.allavel.user.ResponseDecoder;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteService {
	static String TAG = "UserFavoriteService";
    public static String PREFS_NAME = "com.allavel.user.favorite";	
    private static FavoriteService INSTANCE = new FavoriteService();
	static final String BASE_URL = AppConfig.favoriteUrl;
	
	/**
	 * Static and shared by all callers; this class only ever sets it to true, so clearing it is
	 * left to other code.
	 */
	public static boolean needsSync = true;
	private long lastSyncTime;
	/**
	 * Sync calls closer together than this one-minute window are refused by startSyncIfDue.
	 */
	private long syncIntervalMs = 60000; 
	int pendingResult = 0;
	
	public interface SyncCallback {
		void onResult(int prevResult);
	}
	
	private FavoriteService() {}
	
	public static FavoriteService getInstance() {  
        return INSTANCE;  
	}
	
	private JSONObject parseJsonObject(String response){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}
	
	private JSONArray parseJsonArray(String response) {
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(response);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonArray;
	}
	
	// 将待删除的收藏标记为删除状态并写入本地缓存
	private void cacheItems(Editor edit, Asset[] items) {
		// Null or empty input changes nothing and leaves needsSync as it was.
		if (items == null || items.length == 0) return;
		
		for (int i=0; i<items.length; i++) {
			// Marks each entry as a pending delete so a later syncFavorites sends it to the
			// server.
			items[i].setOptaction(2);
			edit.remove(items[i].getAssetId()+"");  
			edit.commit();
			edit.putString(items[i].getAssetId()+"", Asset.toJson(items[i]));
			edit.commit();
		}
		
		needsSync = true;
	}
	
	/**
	 * Builds one favorite from array element idx; any missing field, wrong type or bad GBK text
	 * makes it null, and callers skip it.
	 */
	private Asset parseFavorite(JSONArray jsonArray, int idx) {
		Asset favorite = null;
		try {
			favorite = new Asset();
			JSONObject jsonObject = (JSONObject)jsonArray.get(idx);
			favorite.setAssetId(jsonObject.getLong("assetId"));
			favorite.setAssetName(URLDecoder.decode(jsonObject.getString("assetName"), "GBK"));
			// The key is read exactly as "asseType", as the server's JSON must spell it.
			favorite.setAssetType(jsonObject.getString("asseType"));
			favorite.setAssetKey(jsonObject.getString("assetKey"));
			favorite.setImageUrl(jsonObject.getString("imageUrl"));
			favorite.setBigImageUrl(jsonObject.getString("bigImageUrl"));
			favorite.setVote(jsonObject.getDouble("vote"));
			favorite.setOrigin(URLDecoder.decode(jsonObject.getString("origin"), "GBK"));	
			favorite.setStatus(jsonObject.getInt("status"));

			favorite.setOptaction(jsonObject.getInt("optAction"));
			favorite.setIsUpdate(jsonObject.getInt("isUpdate"));
			
			favorite.setSort(jsonObject.getLong("sort"));
			
			favorite.setCategory(URLDecoder.decode(jsonObject.getString("category"), "GBK"));
			favorite.setTotal(jsonObject.getInt("total"));
			favorite.setFinished(jsonObject.getInt("finished"));
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
			favorite = null;
		}
		
		return favorite;
		
	}
	
	
	final String httpGet(String url){
		String res = null;
		
		try {
			AppLog.logVerbose(TAG, url);
			
    		// A fresh connection manager per request, shut down in the finally block, so no
    		// connections are pooled between calls.
    		MultiThreadedHttpConnectionManager connectionManager=new MultiThreadedHttpConnectionManager();  

    		HttpClient client = new HttpClient(connectionManager);
    		GetMethod httpMethod = new GetMethod(url);

    		// A 15-second timeout; an IOException, timeouts included, makes the method return
    		// null.
    		client.setTimeout(15000);
    		
    		httpMethod.setHttp11(true);
    		httpMethod.addRequestHeader("Content-Type", "text/html; charset=UTF-8"); 
    		httpMethod.addRequestHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)");

    		client.getParams().setContentCharset("UTF-8");
    		try {
    			client.executeMethod(httpMethod); 
    			res = httpMethod.getResponseBodyAsString();
    		} finally {
    			httpMethod.releaseConnection();
    			connectionManager.shutdown();
    		}
		} catch (IOException e) {
		}  
        
        return res;
	}
	
	/**
	 * Asks the server for a count for this user and package; an empty response, a non-numeric body
	 * or a missing user all give 0.
	 */
	final int requestSyncUpdate(String packageName, Context parentContext) {
		int notUpdateCount = 0;
		String username = com.allavel.user.UserService.getInstance().getUsername();
		if (username != null && username.trim().length() != 0) {
			String url = BASE_URL+"&action=synupdate&packagename="+packageName+"&username="+Uri.encode(username);
			AppLog.logVerbose(TAG, url);
			String responseStr = httpGet(url);
			if (responseStr != null && responseStr.trim().length()>0) {
				try {
					AppLog.logVerbose(TAG, responseStr);
					
					notUpdateCount = Integer.parseInt(responseStr.trim());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// With no user logged in nothing is requested, and the sync is flagged as still
			// needed.
			needsSync = true;
		}
		
		return notUpdateCount;		
	}
	  
	public int startSyncIfDue(final String packageName, final Context parentContext, final SyncCallback callback) {
		long now = System.currentTimeMillis();
		pendingResult = 0;
		
		AppLog.logVerbose(TAG, now+","+lastSyncTime+"，"+(now-lastSyncTime));
		
		// Returns -1 inside the window; e.g. with a last sync at t=100000 ms, a call at t=130000
		// ms is refused. The first call always passes, because lastSyncTime starts at 0.
		if ((now-lastSyncTime) < syncIntervalMs) return -1;
		
		// The timestamp is stamped before the background fetch starts, so a failed fetch still
		// blocks retries for the full interval.
		lastSyncTime = System.currentTimeMillis(); 	
		
		new FetchThread(this, packageName, parentContext, callback).start();
		
		// Returns the field right after starting the thread, so the caller gets whatever value it
		// holds at that moment.
		return pendingResult;
	}
	
	
	/**
	 * 清除本地收藏缓存
	 */
    public void clearLocalCache(Context parentContext) {
    	// Wipes every cached favorite, pending adds and deletes included, so those changes are
    	// never sent.
    	SharedPreferences prefs = parentContext.getSharedPreferences(PREFS_NAME, 0);
    	Editor edit = prefs.edit();
    	edit.clear();
    	edit.commit();
    	
    }
    
    //同步收藏时，用到
    public void syncFavorites(String packageName, Context parentContext) {
		String username = com.allavel.user.UserService.getInstance().getUsername();
		if (username != null && username.trim().length() != 0) {
			SharedPreferences prefs = parentContext.getSharedPreferences(PREFS_NAME, 0);
			Editor edit = prefs.edit();
			// Every value in the file is assumed to be Asset JSON text.
			Collection<?> favorites = prefs.getAll().values();
			
			Iterator<?> it = favorites.iterator();
			
			String assetStrs = "";
			while (it.hasNext()) {
				String assetJson = (String)it.next();
				Asset asset = Asset.fromJson(assetJson);
				if (asset != null && asset.getOptaction() != 0) {
					// Each pending change is encoded as id$type$optaction, followed by a comma;
					// e.g. asset 42 of type "1" awaiting delete gives "42$1$2,".
					assetStrs += asset.getAssetId()+"$"+asset.getAssetType()+"$"+asset.getOptaction()+",";
				}
			}
			String url = BASE_URL+"&action=synfavorite&packagename="+packageName+"&username="+Uri.encode(username)+"&assetstrs="+assetStrs;
			AppLog.logVerbose(TAG, url);
			String responseStr = httpGet(url);
			if (responseStr != null && responseStr.trim().length()>0) {
				AppLog.logVerbose(TAG, responseStr);
				
				// The response must be decoded by ResponseDecoder before it can be parsed as a
				// JSON array.
				String decodeStr = ResponseDecoder.decode(responseStr);
				
				AppLog.logVerbose(TAG, decodeStr);
				
				JSONArray jsonArray = parseJsonArray(decodeStr);
				
				int length = jsonArray == null ? 0 : jsonArray.length();
				// The cache is cleared only when the server returned at least one entry; an empty
				// or unparsable reply leaves the local cache, with its pending changes, untouched.
				if (length > 0) {
					edit.clear(); 
					edit.commit();
				}
				
				// Entries that fail to parse are skipped, so they drop out of the cache that was
				// just cleared.
				for (int i=0; i<length; i++) {
					Asset favorite = parseFavorite(jsonArray, i);
					if(favorite != null) {
						edit.putString(favorite.getAssetId()+"", Asset.toJson(favorite));
					}
					
				}
				
				edit.commit();
			}
		} else {
			needsSync = true;
		}

    }
    
    /**
     * 
     * -------------功能：添加收藏<br>
     */
    public boolean addFavorite(String packageName, Context parentContext, Asset asset) {
    	// Stays true when no user is logged in, so a purely local add is reported as a success.
    	boolean netSynSucceed = true;
    	SharedPreferences prefs = parentContext.getSharedPreferences(PREFS_NAME, 0);
		Editor edit = prefs.edit();
		
		String username = com.allavel.user.UserService.getInstance().getUsername();
		if (username != null && username.trim().length() != 0) {
			String url = BASE_URL+"&action=add&packagename="+packageName+"&username="+Uri.encode(username)
						+"&assetid="+asset.getAssetId()+"&assettype="+asset.getAssetType();
			
			String responseStr = ResponseDecoder.decode(httpGet(url));
			AppLog.logVerbose(TAG, responseStr);
			
			needsSync = true;
			
			if (responseStr != null && responseStr.trim().length()>0) {
				JSONObject jsonObject = parseJsonObject(responseStr);
				
				try {
					// Only resultCode 1 counts as confirmed; the asset is then stored with
					// optaction 0, meaning in sync.
					if (jsonObject != null && jsonObject.getInt("resultCode") == 1) {
						asset.setOptaction(0);
						edit.putString(asset.getAssetId()+"", Asset.toJson(asset));
					    edit.commit();
					    
					    return netSynSucceed;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Any other reply, or none at all, stores the asset as a pending add (optaction 1) and
			// returns false.
			netSynSucceed = false;
			asset.setOptaction(1);
			edit.putString(asset.getAssetId()+"", Asset.toJson(asset));
			edit.commit();
			
		} else {
			// With no user logged in, the asset is queued locally as a pending add for a later
			// sync.
			asset.setOptaction(1);
			edit.remove(asset.getAssetId()+"");
			edit.commit();
			edit.putString(asset.getAssetId()+"", Asset.toJson(asset));
			edit.commit();
			needsSync = true;
		}
		
    	return netSynSucceed;
    }
    
    public boolean deleteFavorites(String packageName, Context parentContext, final Asset[] items) {
    	boolean netSynSucceed = true;
    	
    	// Nothing to delete counts as success and makes no request.
    	if (items == null || items.length == 0) return true;
    	
    	SharedPreferences prefs = parentContext.getSharedPreferences(PREFS_NAME, 0);
		Editor edit = prefs.edit();
		
		String username = com.allavel.user.UserService.getInstance().getUsername();
		if (username != null && username.trim().length() != 0) {
			String assetStrs = "";
			for (int i=0; i<items.length; i++) {
				// The caller's Asset objects are changed here, before the request, whatever the
				// outcome.
				items[i].setOptaction(2);
				// Unlike in syncFavorites, the action code is left out, because the URL action is
				// already del; e.g. "42$1,".
				assetStrs += items[i].getAssetId()+"$"+items[i].getAssetType()+",";
			}
			
			String url = BASE_URL+"&action=del&packagename="+packageName+"&username="+Uri.encode(username)
			+"&assetstrs="+assetStrs;
			String responseStr = httpGet(url);

			AppLog.logVerbose(TAG, responseStr);
			
			needsSync = true;
			
			if (responseStr != null && responseStr.trim().length()>0) {
				AppLog.logVerbose(TAG, responseStr);
				
				String decodeStr = ResponseDecoder.decode(responseStr);
				
				AppLog.logVerbose(TAG, decodeStr);

				// A decoded "[]" means the server holds no favorites, so the whole local cache is
				// cleared.
				if (decodeStr.equals("[]")) {
					edit.clear();
					edit.commit();
				} else {
					JSONArray jsonArray = parseJsonArray(decodeStr);
					
					// Otherwise the server's list replaces the cache, but only if it holds at
					// least one entry.
					int length = jsonArray == null ? 0 : jsonArray.length();
					if (length > 0) {
						edit.clear();  
						edit.commit();
					}
					
					for (int i=0; i<length; i++) {
						Asset favorite = parseFavorite(jsonArray, i);
						if(favorite != null) {
							edit.putString(favorite.getAssetId()+"", Asset.toJson(favorite));
						}			
					}
					
					edit.commit();
				}
			} else {
				// No response at all: the items are kept locally as pending deletes and false is
				// returned.
				netSynSucceed = false;
				cacheItems(edit, items);
			}
			
		} else {
			// With no user logged in, the delete is queued locally and still reported as a
			// success.
			cacheItems(edit, items);
		}
    	return netSynSucceed;
    }
    
    public void updateFavoriteAsync(String packageName, Context parentContext, Asset asset) {
    	// Fire-and-forget: the caller gets no result, and failures show up only in the log.
    	new Thread(new FavoriteSyncTask(this, packageName, asset)).start();
    }
}
