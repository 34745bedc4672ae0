/*
 * Singleton that maps a share type to a share client and runs a share through it. shareContent
 * fetches the stored token for the item's type from UserService and writes it into a static token
 * field of the matching library class. It then asks getShareService for a client and returns that
 * client's fetchClientResult map. Because the tokens sit in static fields, they stay set for later
 * calls.
 */
package com.allavel.user;

import android.content.Context;

import com.allavel.common.AppLog;
import com.allavel.user.social.SinaWeiboOauth2Service;

import java.util.Map;

import test.java.com.renren.api.client.Renren;

import weibo4j2.WeiboOauth2;

public class ShareServiceFactory2 {

	private static String TAG = "ShareSinaOauth2Factory";
	private static ShareServiceFactory2 instance = new ShareServiceFactory2();
		
	private ShareServiceFactory2(){
		
	}
	
	public static ShareServiceFactory2 getInstance(){
		return instance;
	}
	
	/**
	 * Only provider id 1 maps to a client; every other id returns null.
	 */
	public AbstractShareClient getShareService(int providerId){
		
		if(providerId == 1){
			return SinaWeiboOauth2Service.getInstance();
		}
		
		return null;
	}
	
	public AbstractShareClient getShareServiceFor(ShareItem shareItem){
		// Uses the same mapping, keyed by the item's share type; a null item throws here.
		if (shareItem.getShareType() == 1) {
			return SinaWeiboOauth2Service.getInstance();
		}

		return null;
	}
	
	public Map<String,Object> shareContent(Context context,ShareParams shareparams,ShareItem shareItem){
		Map<String,Object> result = null;
		try {
			String token = "";
			UserService shareManager = UserService.getInstance();
			if (shareManager.hasStoredCredentials(context)) {
				if (shareItem != null) {
					String username = shareManager.getUsername();
					token = shareManager.getShareToken(username, context, shareItem.getShareType());
				}
			}
			
			// Only a null token is rejected, so an empty token, for example one left when no
			// credentials are stored, still passes for types 1 and 4. A null item or any other
			// type returns null at once.
			if(token != null && shareItem != null && shareItem.getShareType() == 1){
				WeiboOauth2.token = token;
			}else if(token != null && shareItem != null && shareItem.getShareType() == 4){
				Renren.accessToken = token;
			}else{
				AppLog.logVerbose(TAG,"######################## send fail token is null ....");
				return result;
			}
			AbstractShareClient shareService = getShareService(shareItem.getShareType());
			AppLog.logVerbose(TAG,"@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ShareService "+shareService);			
			result = shareService.fetchClientResult(shareItem.getShareUsername(), shareItem.getSharePassword(), shareparams);
		} catch (Exception ex) {
			// Any exception in the steps above is printed, and result is returned as it stood.
			ex.printStackTrace();
		}
		
		return result;
	}
	
}
