/*
 * Supplies search-box suggestions. query passes the typed text to getSuggestions, which asks the
 * remote search service for matching assets with the row count lowered from 20 to 5. Each asset
 * becomes a cursor row whose query column is its name. An empty text, a failed fetch or any
 * exception falls back to super.query, which returns the recent queries SearchActivity saves.
 */
package com.allavel.ustvapp;

import android.app.Application;
import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.allavel.common.AppLog;
import com.allavel.common.AssetListSaxHandler;
import com.allavel.common.AssetSearchResult;
import com.allavel.common.HttpClient3;
import com.allavel.common.SiteRules;
import com.allavel.common.SystemConfig;
import com.allavel.common.VideoAsset;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {

	public static String AUTHORITY = "com.allavel.ustvapp.SearchSuggestionProvider";
	SystemConfig appConfig = null;
	
	public SearchSuggestionProvider() {
		super();
		
		// Mode 3 (DATABASE_MODE_QUERIES plus DATABASE_MODE_2LINES) matches the mode SearchActivity
		// uses when it saves queries.
		setupSuggestions(AUTHORITY, 3);
	}

	// Search function used by suggestion provider
	private AssetSearchResult fetchSuggestionResults(String searchUrl) {

		// Any failure returns null rather than partial results, including a null stream, since
		// SAXParser.parse rejects a null stream. That null lets the caller fall back to recent
		// queries.
		boolean	noResultFlag = false;

		AssetSearchResult results = new AssetSearchResult();
		AssetListSaxHandler handler =  new AssetListSaxHandler(getContext(),results);
		InputStream stream = null;
		
		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			
			stream = HttpClient3.openStream(searchUrl);

			sp.parse(stream, handler);

		} catch (Exception e) {
			noResultFlag = true;
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		AssetSearchResult r = results;
		if (noResultFlag)
			r = null;

		return r;
	}

	public List getSuggestions(String query) {
		
		ArrayList<VideoAsset> list = null;
		// A null or empty query returns null, which query turns into the recent-query fallback.
		if (query==null || "".equals(query)){
			return list;
		}
		
		query = query.trim();
		
		String encSearch = URLEncoder.encode(query);
	
		// The row count drops to 5 only if SEARCH_URL holds the literal "&rows=20"; e.g.
		// "...&rows=20&q={query}" becomes "...&rows=5&q=tv+news".
		String searchUrl =  AppConfig.SEARCH_URL.replace("&rows=20", "&rows=5").replace("{query}", encSearch);
		
		appConfig = SystemConfig.getInstance((Application) this.getContext().getApplicationContext());
		SiteRules siteConfigs = appConfig.getSiteRules();

		// Site rules, when present, are appended as further query parameters after "&".
		if(siteConfigs!=null){
			searchUrl += "&" + siteConfigs.buildQuery((Application) this.getContext().getApplicationContext());
		}else{
			AppLog.logVerbose("SearchSuggestionProvider", "SiteConfigs is null");
		}
		
		AppLog.logVerbose("SearchSuggestionProvider", searchUrl);
		
		AssetSearchResult results = this.fetchSuggestionResults(searchUrl);
		
		if(results==null){
			list = null;
		}else{
			list = results.getAssets();
		}

		return list;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		Cursor cursor = null;
		AppLog.logVerbose("SearchSuggestionProvider", "query begin");
		try {
			// selectionArgs[0] is the typed text; a null array throws and also ends in the
			// fallback.
			String text = selectionArgs[0];
			
			String[] columns = {"_ID",
					                  SearchManager.SUGGEST_COLUMN_TEXT_1,
					                  SearchManager.SUGGEST_COLUMN_TEXT_2,
					                  SearchManager.SUGGEST_COLUMN_FORMAT,
					                  SearchManager.SUGGEST_COLUMN_QUERY};
					                  
	        cursor = new SuggestionCursor(columns);
	        List list = this.getSuggestions(text);
			
	        // Only null falls back to recent queries; an empty list returns the empty suggestion
	        // cursor.
	        if(list==null){
				cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			}else{
				for(int i=0; i<list.size(); i++){
					// Each row holds the index, the asset name, getPersonnel1 as the second line,
					// format "0", and the asset name as the query run when the row is picked.
					VideoAsset vo = (VideoAsset)list.get(i);
					((SuggestionCursor) cursor).addRow(new String[] {
							  Integer.toString(i), vo.getAssetName(),  vo.getPersonnel1(), "0", vo.getAssetName()});
				}
			
				AppLog.logVerbose("SearchSuggestionProvider", "query end");
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
		}
		return cursor;
	}
	
    /** 
     * Cursor holding the suggestion rows.
     */
	private class SuggestionCursor extends MatrixCursor {
		
		public SuggestionCursor(String[] columnNames) {
			super(columnNames);
		}
		
	}


}
