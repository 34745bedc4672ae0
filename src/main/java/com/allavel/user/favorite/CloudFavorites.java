/*
 * Syncs the user's cloud favorite directories and the assets inside them into local preferences.
 * syncDirectories fetches the directory list, and for each directory it pulls that directory's
 * assets through loadAssets, which calls fetchDirectoryList and then parseAndCacheAssets. Each
 * asset and directory is rewritten as pretty-printed JSON and stored under keys that combine the
 * current username with string resources. Network and parse failures are swallowed, so a sync can
 * stop partway and keep whatever it had already stored.
 */
package com.allavel.user.favorite;

import android.content.Context;

import com.allavel.AppResources;
import com.allavel.common.AppConfig;
import com.allavel.common.HttpClient3;
import com.allavel.common.PreferenceUtil;
import com.allavel.user.UserService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ----------类功能描述：云收藏<br>
 */
public class CloudFavorites {
	static private String serviceName = "CloudFavoritesService";
	private static int statusOne = 1;
	private static int statusTwo = 2;
	private static int statusThree = 3;
	
	public static String getEncodedUsername() {
		UserService userService = UserService.getInstance();
		try {
			String username = userService.getUsername();
			// The username is URL-encoded as GBK, matching the GBK decoding used on the names the
			// server returns; a blank username becomes an empty value.
			return (username == null || username.trim().length()==0)?"":URLEncoder.encode(username, "GBK");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
	
	public static String fetchDirectoryList(long directoryId, String packageName) {
		String encodedUsername = getEncodedUsername();
		
		try {
			String postUrl = AppConfig.shortViewFavoriteUrl;
			
			// A POST of action=select for one directory, scoped by user and package name.
			Map<String, Object> params = new HashMap<String, Object>();  

			params.put("action", "select");  
			params.put("directoryid", directoryId);  
			params.put("username", encodedUsername);  
			params.put("packagename", packageName);  


			//post请求  
			String responseStr = HttpClient3.post(postUrl, params);
			// Blank responses and any exception both become null, which parseAndCacheAssets treats
			// as nothing to cache.
			if (responseStr != null && responseStr.trim().length()>0) {
				return responseStr;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}
	
	public static String assetToJson(JSONObject jsonObject) {
		String oplusAsset = "";
		try {
			long addTimestamp = jsonObject.getLong("addtimestamp");

			int topSort = jsonObject.getInt("topsort");
			
			// Free-text fields arrive URL-encoded as GBK and are decoded before re-serialising;
			// numeric and URL fields are copied as they are.
			String assetName = URLDecoder.decode(jsonObject.getString("assetname"), "GBK");
			
			int assetType = jsonObject.getInt("assettype");
			
			long acount = jsonObject.getLong("acount");
			
			long createTime = 0l;
			
			// An unparsable create time leaves it at 0 rather than failing the asset; a missing
			// key still throws JSONException and ends the whole conversion.
			try {
				String creTime = jsonObject.get("createtime")+"";
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sf.parse(creTime);
				createTime = date.getTime();	
			} catch (ParseException e) {
				
			}
			
			long assetId = jsonObject.getLong("assetid");
			
			int idx = jsonObject.getInt("idx");
			
			int alanguage = jsonObject.getInt("alanguage");
			
			long lastModify = jsonObject.getLong("lastmodify");
			
			String playUrl =  jsonObject.getString("playurl");
			
			int reservedInt1 = jsonObject.getInt("reservedint1");
			
			String reservedstr1 =  URLDecoder.decode(jsonObject.getString("reservedstr1"), "GBK");
			
			String singer = URLDecoder.decode(jsonObject.getString("singer"), "GBK");
			
			String resourcesCode = jsonObject.getString("resourcescode");
			
			String oplusPhoto = jsonObject.getString("oplusphoto");
			
			// Rebuilds the asset with the server's assetid renamed to id; any missing required
			// field lands in the catch below and yields an empty result.
			JSONObject asset = new JSONObject();  

			
			asset.put("id", assetId);  
			asset.put("assetname", assetName);  		 	
			asset.put("resourcescode", resourcesCode); 
			asset.put("playurl", playUrl);
			asset.put("lastmodify", lastModify);
			asset.put("createtime", createTime);
			asset.put("assettype", assetType);
			asset.put("singer", singer);
			asset.put("idx", idx);
			asset.put("topsort", topSort);
			asset.put("acount", acount);
			asset.put("assetcode", "");
			asset.put("addtimestamp", addTimestamp);
			asset.put("oplusphoto", oplusPhoto);
			asset.put("reservedint1", reservedInt1);
			asset.put("alanguage", alanguage);

			// Indented by 4 spaces, so the stored value spans several lines.
			oplusAsset = asset.toString(4);
			
		} catch (JSONException e) {
			
		} catch (UnsupportedEncodingException e) {
			
		}

		return oplusAsset;
	}
		
	public static JSONArray loadAssets(Context context, String packageName, long directoryId) {
		// Network fetch and caching happen in one call; a null response returns null without
		// touching preferences.
		return parseAndCacheAssets(fetchDirectoryList(directoryId, packageName), directoryId, context);		
	}
	
	public static JSONArray parseAndCacheAssets(String jsonString, long directoryId, Context context) {
		JSONArray jsonArray = null;
		
		if (jsonString != null && jsonString.trim().length()>0) {
			
			try {
				// Text that is not a JSON array throws here and the method returns null.
				jsonArray = new JSONArray(jsonString);
				
				if (jsonArray != null && jsonArray.length()>0) {
					JSONObject jsonObject = null;
					StringBuffer assetsAsIndex = new StringBuffer();
					for (int j=0; j<jsonArray.length(); j++) {
						jsonObject = (JSONObject)jsonArray.get(j);
						
						long assetId = jsonObject.getLong("assetid");
							
						// Each asset is stored on its own under its id, and again inside the
						// directory index built below.
						String oplusAsset = assetToJson(jsonObject);
							
						PreferenceUtil.putStringPref(context, context.getString(AppResources.StringResources.MUSIC_KEY), assetId+"", oplusAsset);
							
						assetsAsIndex.append(oplusAsset).append(";");
					}
					
					// Drops the trailing separator; e.g. two assets give "A;B;" and the stored
					// value is "A;B".
					String assetsAsIndexVal = assetsAsIndex.substring(0, assetsAsIndex.toString().lastIndexOf(";"));
					
					// Keyed per user and per directory id, so different users on one device keep
					// separate indexes.
					PreferenceUtil.putStringPref(context, UserService.getInstance().getUsername()+"_"+context.getString(AppResources.StringResources.MUSIC4FORM_KEY), directoryId+"", assetsAsIndexVal);
					
				}
			} catch (JSONException e) {
				
			}
		}
		
		// On a JSONException partway through the loop, assets stored before it stay in preferences
		// and the parsed array is still returned.
		return jsonArray;
	}
	
	public static void syncDirectories(Context context, String packageName) {
		JSONArray musicsArray = null;
		JSONObject musicsArrayObject = null;
		boolean hasMusicsArrayToCache = false;
		
		// Nothing is written locally when this returns null or an empty array.
		String jsonString = fetchUserDirectories();
		if (jsonString != null && jsonString.trim().length()>0) {
			try {
				musicsArray = new JSONArray(jsonString);
				
				if (musicsArray != null && musicsArray.length()>0) {
					hasMusicsArrayToCache = true;
				}
			} catch (JSONException e) {
				
			}	
		}
		
		String username = UserService.getInstance().getUsername();
		if (hasMusicsArrayToCache && musicsArray != null) {
			try {
				
				for (int i=0; i<musicsArray.length(); i++) {
					musicsArrayObject = (JSONObject)musicsArray.get(i);
					
					String directoryName = URLDecoder.decode(musicsArrayObject.get("directoryname")+"", "GBK");
					// The id is read through string conversion, so it works whether the server
					// sends it as a number or as text.
					long directoryId = Long.parseLong(musicsArrayObject.get("id")+"");
					String oplusMusicsArray = directoryToJson(musicsArrayObject);
					
					// One network request per directory; this runs synchronously inside the loop.
					loadAssets(context, packageName, directoryId);
					
					// Directory entries are keyed by decoded name, so two directories with the
					// same name overwrite each other.
					PreferenceUtil.putStringPref(context, username+"_"+context.getString(AppResources.StringResources.MUSICFORM_KEY), directoryName, oplusMusicsArray);
				}
				

			} catch (JSONException e) {
				
			} catch (UnsupportedEncodingException e) {
				
			}
		}
		
	}
	
	public static String fetchUserDirectories() {
		String encodedUsername = getEncodedUsername();
		// Same select action as the asset fetch, but against the directory endpoint and with no
		// directory id.
		String postUrl = AppConfig.directoryUrl;
		try {
			Map<String, Object> params = new HashMap<String, Object>();  

			params.put("action", "select");  
			params.put("username", encodedUsername);  

			//post请求  
			String responseStr = HttpClient3.post(postUrl, params);
			if (responseStr != null && responseStr.trim().length()>0) {
				return responseStr;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}

	}
		
	private static String directoryToJson(JSONObject jsonObject) {
		String oplusDirectory = "";
		try {
			String directoryName = URLDecoder.decode(jsonObject.get("directoryname")+"", "GBK");
			
			long directoryId = Long.parseLong(jsonObject.get("id")+"");
			
			String userCode = URLDecoder.decode(jsonObject.get("usercode")+"", "GBK");
			
			long createTime = 0l;
			
			try {
				String creTime = jsonObject.get("createtime")+"";
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sf.parse(creTime);
				createTime = date.getTime();	
			} catch (ParseException e) {
				
			}
			
			// Optional fields are read in their own try, so a bad value stops the remaining ones
			// and leaves them at their defaults; e.g. an invalid hotcount leaves hotcount, isshare
			// and count at 0 while sharetime keeps its text.
			String shareTime = null;
			int hotCount = 0, isShare = 0, count = 0;
			try {
				shareTime = jsonObject.get("sharetime")+"";
				hotCount = Integer.parseInt(jsonObject.get("hotcount")+"");
				isShare = Integer.parseInt(jsonObject.get("isshare")+"");
				count = Integer.parseInt(jsonObject.get("count")+"");
			} catch (JSONException e) {
				
			} catch (NumberFormatException e) {
				
			}
			
			JSONObject directoryJson = new JSONObject();  

			directoryJson.put("id", directoryId);
			directoryJson.put("createtime", createTime);
			directoryJson.put("sharetime", shareTime);
			directoryJson.put("hotcount", hotCount);
			directoryJson.put("isshare", isShare);
			directoryJson.put("count", count);
			directoryJson.put("directoryname", directoryName);  	
			directoryJson.put("usercode", userCode);

			// On any required-field failure the method returns an empty string, which is then
			// stored as the directory entry.
			oplusDirectory = directoryJson.toString(4);
			
		} catch (JSONException e) {
			
		} catch (UnsupportedEncodingException e) {
			
		}

		return oplusDirectory;
	}
	
}
