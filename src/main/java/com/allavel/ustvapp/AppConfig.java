package com.allavel.ustvapp;

/**
 * Configuration data of the app.
 */
public class AppConfig extends com.allavel.common.AppConfig {
	
	// -- Download service
	
	/** Download URL of the app package. */
    public static String APK_DOWNLOAD_URL = "http://www.appdownloads.example/download/KSUSTV.apk";
    
	/** Share related web service. */
	public static String SINA_WEIBO_SERVICE_URL = 
		"http://w.tvportal.example/webservice/sinaweibo.jsp?packagename={packageName}&start={start}";
	
	/** Assets sorted by rate */
	public static String HOT_ASSETS_URL = 
		"http://solr.tvportal.example/solr/spiderSchemaIndex/select/?q=*%3A*"+
			"&fq=platform%3A0+OR+platform%3A" +
			"2" +"&fq=assetType%3A11&fq=origintype%3A3" +
			"&fq=type%3A0&sort=sortrate+desc&start=0&rows=20";
	
	/** Assets sorted by index */
	public static String NEW_ASSETS_URL = 
		"http://solr.tvportal.example/solr/spiderSchemaIndex/select/?q=*%3A*"+
			"&fq=platform%3A0" + "+OR+platform%3A" +
			"2"+"&sort=idx+desc&start=0&rows=20&fq=type%3A1";
	
	/** First asset of the index. */
	public static String LATEST_ASSET_URL = 
		"http://solr.tvportal.example/solr/spiderSchemaIndex/select/?q=*%3A*&start=0&rows=1";
	
	/** Search contents */
	public static String SEARCH_URL = 
		"http://solr.tvportal.example/solr/" + 
			"spiderSchemaIndex/select/?fq=assetType%3A11" +
			"&fq=platform%3A0" + "+OR+platform%3A" + "2" + 
			"&fq=origintype%3A3" + "&fq=type%3A0" +
			"&sort=sortrate+desc&start=0&rows=20" + 
			"&q=(assetName:{query})^7+OR+(pinyin:{query}*)^6"+
			"+OR+(personnel1:{query})^6+OR+(personnel2:{query})^5";
	
	/** Votes */
	public static String VOTE_URL = "http://w.tvportal.example/user?action=vote";
	public static String HISTORY_VOTE_URL = "http://w.tvportal.example/user?action=historyvote";
	
	/** Assets sorted by last modification */
	public static String RECENTLY_MODIFIED_URL = 
		"http://solr.tvportal.example/solr/spiderSchemaIndex/select/?q=*%3A*"+
			"&fq=platform%3A0" + "+OR+platform%3A" + "2" +
			"&sort=lastmodifytimestamp+desc&start=0&rows=20&fq=-idx:0";
	
	// -- Preferences keys
	
	/** User preference: last play asset id */
	public static String LAST_PLAYASSET_PREFERENCE = "LAST_PLAYASSET_PREFERENCE";
	
	/** User preference: DR of offline mode */
	public static String OFFLINE_PLAYASSET_DR_PREFERENCE = "OFFLINE_PLAYASSET_DR_PREFERENCE";
	
	/** User preference: last selected DR of offline mode */
    public static String LAST_OFFLINE_DR = "LAST_OFFLINE_DR";
    
	// -- Application flags

	public static boolean APP_FLAG = false;
	public static boolean APP_EXTRA_FLAG = false;
    
}
