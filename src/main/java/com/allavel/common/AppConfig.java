package com.allavel.common;

/**
 * Addresses, keys and flags shared by all the apps; com.allavel.ustvapp.AppConfig adds its own.
 * Placeholders in braces are filled in by the callers.
 */
public class AppConfig {

	// -- Service lines and play addresses

	/** Service lines (DOCUMENT/serviceconfig/service), read by ServiceConfig. */
	public static String serviceConfigUrl = "http://w.tvportal.example/webservice/serviceconfig.jsp";

	/** Site rules (DOCUMENT/sites/site), read by SystemConfig. */
	public static String siteConfigUrl = "http://w.tvportal.example/webservice/siteconfig.jsp";

	/** Play page list of an asset; VideoService puts "s=..&" after the "?" and appends type, id, priority, key. */
	public static String playDetailUrl = "http://w.tvportal.example/webservice/playdetail_new.jsp?";

	/** Video parser; the host is swapped for the chosen service line and the encoded source url goes after "url=". */
	public static String flvCatUrl = "http://service.mediahub.example/flvcatServlet?url=";

	/** Play or download report (RequestSender). */
	public static String epgDetailUrl = "http://w.stats.example/webservice/epgDetail.jsp?assettype={assettype}&assetid={assetid}&itemid={itemid}&platform={platform}&appcode={appcode}&type={type}&username={username}&deviceid={deviceid}&mac={mac}";

	// -- Index

	/** Search index; callers append "&fq=..". */
	public static String solrIndexUrl = "http://solr.tvportal.example/solr/spiderSchemaIndex/select/?q=*%3A*&start=0&rows=20";

	/** Episodes of a type 12 asset by show time; callers append the "&fq=id.." filter. */
	public static String LATEST_ASSETS_URL = "http://solr.tvportal.example/solr/spiderSchemaIndex/select/?q=*%3A*&fq=platform%3A0+OR+platform%3A2&sort=showTime+desc&start=0&rows=20";

	/** Prefix of the image paths in the index. */
	public static String imageServerUrl = "http://w.tvportal.example/images/";

	/** Share link of an asset; the words assettype and assetkey are replaced. */
	public static String bigImageUrlPattern = "http://m.tvportal.example/,assettype,assetkey.html";

	// -- Users

	/** User servlet; callers append "?method=..". */
	public static String servletUrl = "http://w.service.example/ksapps/user/userServlet";

	/** Login with a bound share account. */
	public static String checkBindNameUrl = "http://w.service.example/ksapps/user/checkBindName.jsp?sharename={sharename}&sharetype={sharetype}&packagename={packagename}&access_token={access_token}&access_token_secret={access_token_secret}&userid={userId}&expirein={sina_access_expireIn}";

	/** Completes the user info of a share account login. */
	public static String autoBindUrl = "http://w.service.example/ksapps/user/autoBind.jsp";

	/** Register page shown in a WebView. */
	public static String sinaRegisterUrl = "http://w.tvportal.example/webservice/sinaregister.jsp";

	/** Messages: receive, detail, reply and delete. */
	public static String messageUrl = "http://w.service.example/ksapps/message/message.jsp";

	/** Unread message count; callers append "?username=..". */
	public static String pollMessageUrl = "http://w.service.example/ksapps/message/messageCount.jsp";

	/** Friends: add, check and delete. */
	public static String friendUrl = "http://w.service.example/ksapps/message/friend.jsp";

	/** Phone binding by SMS; callers append "?method=.." or send the method as a parameter. */
	public static String smsUrl = "http://w.service.example/ksapps/sms/smsBind.jsp";

	/** Recommendations sent to friends; callers append "?method=send". */
	public static String recommendUrl = "http://w.service.example/ksapps/recommend/recommend.jsp";

	/** Favourites; callers append "&action=..". */
	public static String favoriteUrl = "http://w.service.example/ksapps/favorite/favorite.jsp?platform=android";

	/** Favourite folders of a user. */
	public static String directoryUrl = "http://w.service.example/ksapps/favorite/directory.jsp";

	/** Contents of a favourite folder. */
	public static String shortViewFavoriteUrl = "http://w.service.example/ksapps/favorite/directoryAssets.jsp";

	// -- Check-in

	/** Check-in list of an asset; start stays the last parameter. */
	public static String signFindUrl = "http://w.tvportal.example/webservice/sign/signFind.jsp?assetid={assetid}&itemid={itemid}&rows={rows}&start={start}";

	/** Adds a check-in. */
	public static String signAddUrl = "http://w.tvportal.example/webservice/sign/signAdd.jsp";

	/** Marks a check-in useful or useless. */
	public static String signCommentUrl = "http://w.tvportal.example/webservice/sign/signComment.jsp?uid={uid}&username={username}&comment={comment}";

	// -- Statistics, logs, tips

	/** Page count of the app, loaded in a hidden WebView. */
	public static String cnzzStatsUrl = "http://w.stats.example/webservice/pageCount.jsp?packagename={packageName}";

	/** Activation; callers append "&t=..". */
	public static String appLogUrl = "http://w.service.example/ksapps/kslog/active.jsp?packagename={packageName}&partner={partner}&deviceid={deviceId}&model={model}&manufacturer={manufacturer}&version={version}&token={token}&uuid={uuid}&mac={mac}";

	/** Usage report; callers append "&t=..". */
	public static String appUseLogUrl = "http://w.service.example/ksapps/kslog/use.jsp?packagename={packageName}&partner={partner}&deviceid={deviceId}&model={model}&manufacturer={manufacturer}&version={version}&appversion={appversion}&uuid={uuid}&mac={mac}";

	/** Feedback. */
	public static String complainUrl = "http://w.service.example/ksapps/feedback/complain.jsp";

	/** Offline play statistics. */
	public static String offlineDownloadUrl = "http://w.stats.example/webservice/offlineDownload.jsp";

	/** Tips of the download service; callers append "?s=..". */
	public static String tipsUrl = "http://w.service.example/ksapps/tips/serviceTips.jsp";

	/** Tips of the download pages. */
	public static String pageViews = "http://w.service.example/ksapps/tips/pageTips.jsp?packagename={packageName}&partner={partner}&version={appVersion}";

	/** Apps of the family. */
	public static String familyDataUrl = "http://w.service.example/ksapps/family/apps.jsp?packagename={packageName}";

	/** Pushes a video to the cloud share machine. */
	public static String PUSH_URL = "http://w.service.example/ksapps/cloudshare/push.jsp";

	// -- Preferences

	/** Preferences file of the votes cast on this device. */
	public static String VOTE_PREFS_NAME = "VOTE_PREFERENCE";

	// -- Flags

	/** Batch download mode: hides the related apps. */
	public static boolean batchMode = false;

	/** A download is running: no ad bar. */
	public static boolean downloadInProgress = false;

	/** Debug build: no ads in the player. */
	public static boolean debugEnabled = false;

	// -- Outside service keys

	/** QQ weibo app key of the second app. */
	public static String idA = "example-qq-key-2";

	/** Account mentioned in shares and followed on Kaixin. */
	public static String idB = "exampleapp";

	/** Sina weibo account followed after login of the second app. */
	public static String idI = "exampleapp2";

	/** QQ weibo app key. */
	public static String appSecretA = "example-qq-key";

	/** QQ weibo app secret. */
	public static String appSecretB = "example-qq-secret";

	/** QQ weibo app secret of the second app. */
	public static String appSecretC = "example-qq-secret-2";

	/** Kaixin app key. */
	public static String appSecretD = "example-kaixin-key";

	/** Kaixin app secret. */
	public static String appSecretE = "example-kaixin-secret";

	/** Kaixin app key of the second app. */
	public static String appSecretF = "example-kaixin-key-2";

	/** Kaixin app secret of the second app. */
	public static String appSecretG = "example-kaixin-secret-2";

	/** Account followed after a QQ weibo login. */
	public static String appCode = "exampleapp";

	/** Account followed after a QQ weibo login of the second app. */
	public static String channelCode = "exampleapp2";

	/** Account followed on Kaixin by the second app. */
	public static String supportEmail = "support@videoapp.example";

	/** Sina weibo client id. */
	public static String weiboClientId = "example-weibo-id";

	/** Sina weibo client secret. */
	public static String weiboClientSecret = "example-weibo-secret";

	/** Sina weibo client id of the second app. */
	public static String shortGaoxiaoClientId = "example-weibo-id-2";

	/** Sina weibo client secret of the second app. */
	public static String shortGaoxiaoClientSecret = "example-weibo-secret-2";

	/** Renren api key. */
	public static String RENREN_API_KEY = "example-renren-key";

	/** Renren api secret. */
	public static String RENREN_API_SECRET = "example-renren-secret";

	/** Renren api key of the second app. */
	public static String RENREN_API_KEY_GAOXIAO = "example-renren-key-2";

	/** Renren api secret of the second app. */
	public static String RENREN_API_SECRET_GAOXIAO = "example-renren-secret-2";
}
