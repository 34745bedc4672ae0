/*
 * Background thread that builds a search URL from the activity's baseUrl and filters, moves the
 * shared page window for the requested direction, and fetches one page. It posts the
 * AssetSearchResult to activity.handler with what equal to the direction. On failure it posts what
 * 2 and first undoes the window change so the same page can be requested again. A result is posted
 * only when this thread is still the activity's current load.
 */
package com.allavel.ustvapp;

import android.os.Message;

import com.allavel.common.AppLog;
import com.allavel.common.AssetSearchResult;
import com.allavel.common.SiteRules;
import com.allavel.common.StatisticsHelper;
import com.allavel.common.StringUtils2;
import com.allavel.common.SystemConfig;

import java.net.URLEncoder;

class AssetListLoadThread extends Thread {
	final AssetListActivity activity;
	final int direction;
	
	AssetListLoadThread(AssetListActivity _act, int _direction)
	{
		activity = _act;
		direction = _direction;
	}

	@Override
	public void run() {
		String parseUrl = activity.baseUrl;
		// For asset type "12" the year becomes a lastmodifytimestamp range from January 1 to
		// December 31 of that year; other types filter on the year field directly.
		if (activity.filterYear>0) {
			if(!"12".equals(activity.assetTypeFilter)){
			    parseUrl += "&fq=year%3A" + activity.filterYear;
			}else{
			    parseUrl += "&fq=" + URLEncoder.encode("lastmodifytimestamp:[" + 
					com.allavel.common.DateUtils.parseDate(activity.filterYear + "-01-01").getTime() + " TO " + 
					com.allavel.common.DateUtils.parseDate(activity.filterYear + "-12-31").getTime() + "]");
			}
		}
		if (activity.filterOrigin>0){
			parseUrl += "&fq=origintype%3A" + activity.filterOrigin;
		}
		// The keyword 好评 adds a vote >= 0.8 filter. Any other non-blank keyword except 分类 replaces
		// the match-all q=*:* with a category query. sortKeyword must be non-null because of the
		// trim call.
		if("好评".equals(activity.sortKeyword)){
			parseUrl += "&fq=vote%3A[0.8+TO+*]";
		}
		if(!"分类".equals(activity.sortKeyword) && !"".equals(activity.sortKeyword.trim()) && !"好评".equals(activity.sortKeyword)){
		    parseUrl = StringUtils2.replace(parseUrl, "q=*%3A*","q=category%3A" + StringUtils2.encode("(" + activity.sortKeyword + ")", "UTF-8"));
		}
		
		// Set before the network call, so the listeners hold back further loads until
		// AssetListHandler clears it.
		activity.loadingPending = true;
		activity.dataReset = false;
		// -1 widens the window one page upward and 1 one page downward, and the new edge becomes
		// current. Example: prevPage 3 becomes 2 and currentPage becomes 2.
		if (direction == -1) { 
		    activity.prevPage--;
		    activity.currentPage = activity.prevPage;
		} else if (direction == 1) {
		    activity.nextPage++;
		    activity.currentPage = activity.nextPage;
		} else if (direction == 0) {
			AppLog.logVerbose(AssetListActivity.TAG, 
					"currPage=" + activity.currentPage + ",Prepage=" + activity.prevPage + ",NextPage=" + activity.nextPage);
			
			// A direction-0 jump inside the loaded window skips the fetch; the handler only
			// scrolls, since obj is null.
			if (activity.currentPage>=activity.prevPage && activity.currentPage<=activity.nextPage) {
				Message msg = Message.obtain(activity.handler);
				msg.what = direction;
				msg.sendToTarget();
				return;
			}
		}
	
		if(activity.itemsPerPage == 0)
			activity.itemsPerPage = Integer.parseInt(activity.getString(R.string.pageSize));
		// Relies on baseUrl containing "start=0". Example: page 3 with 20 per page gives start=40.
		parseUrl = parseUrl.replace("start=0", "start=" + (activity.currentPage-1) * activity.itemsPerPage);
		AppLog.logVerbose("===============", "parseUrl=" + parseUrl);
	
		// Without a site config, the window shift is rolled back before the error is posted, the
		// same as after a failed fetch.
		if(activity.siteConfig == null){
	        activity.siteConfig = SystemConfig.getInstance(activity.getApplication()); 
	        if (activity.siteConfig == null) {
	        	Message msg = Message.obtain(activity.handler);
	            msg.what = 2;
	            
	            if (direction == -1) { 
	                activity.prevPage++;
	                activity.currentPage = activity.prevPage;
	            } else if (direction == 1) {
	                activity.nextPage--;
	                activity.currentPage = activity.nextPage;
	            }
	
	            msg.sendToTarget();
	            return;
	        }
		}
	
		SiteRules siteRules = activity.siteConfig.getSiteRules();
	
	    if (siteRules != null) {								
	        parseUrl += "&" + siteRules.buildQuery(activity.getApplication());	
	
	    }else{
	        AppLog.logVerbose(AssetListActivity.TAG, "SiteConfigs is null");
	    }
	
		activity.currentUrl = parseUrl;
		// Blocking fetch on this thread; the full URL is kept in currentUrl first.
		AssetSearchResult receivedNews = activity.fetchResult(parseUrl);
		
		if (receivedNews == null) {
			Message msg = Message.obtain(activity.handler);
		    msg.what = 2;
		    
		    if (direction == -1) { 
		        activity.prevPage++;
		        activity.currentPage = activity.prevPage;
		    } else if (direction == 1) {
		        activity.nextPage--;
		        activity.currentPage = activity.nextPage;
		    }

		    msg.sendToTarget();
		} else if (activity.currentLoadId == getId()){
		    StatisticsHelper.sendPackageStats(activity.activity);
			
			Message msg = Message.obtain(activity.handler);
			msg.what = direction;
			msg.obj = receivedNews;
			msg.sendToTarget();
		}
	}
}
