/*
 * Fetches playable video addresses over HTTP and parses the XML replies with android.sax
 * listeners. getPlayUrls builds a signed play-detail request and collects one ConfigEntry per
 * playurl element, or per segment, into a MediaList. getFlvUrls can first try getFlvUrlsLocal,
 * which runs a processor class loaded from a jar in the app's private directory; otherwise it
 * queries the remote parse service and fills a QueryResult. The playurl listeners share the static
 * currentUrl, so one play-url parse has to finish before another starts, and getSiteName supplies
 * the site name for local requests.
 */
package com.allavel.common;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.allavel.AppResources;
import com.allavel.common.model.MediaList;
import com.allavel.common.model.QueryResult;
import com.viewtoo.flvcat.api.IFlvcatProcessor;
import com.viewtoo.flvcat.model.FlvInfo;
import com.viewtoo.flvcat.model.FlvcatRequest;
import com.viewtoo.flvcat.model.FlvcatResult;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.xml.sax.SAXException;

/**
 * 视频相关服务类. getPlayUrls() 获取指定视频可播放地址列表. getFlvUrls() 根据原始视频url,
 * 通过视频解析服务获取可播放的地址列表. getSiteName() 根据视频url获取站点名称.
 */

public class VideoService {
	/**
	 * Also used by UrlTextListener for its log lines.
	 */
	static String logTag = "ObtainVideoService";
	/**
	 * Set on the first successful load and reused by later calls; stays null while the jar is
	 * missing, so each call checks again.
	 */
	private static IFlvcatProcessor processor = null;
	/**
	 * The playurl entry being filled: replaced at each playurl start, then set by the
	 * resourcecode, hd and ipad listeners and read by UrlTextListener.
	 */
	static ConfigEntry currentUrl = null;

	/**
	 * 按类型获取url
	 */
	public static MediaList getPlayUrls(VideoAsset asset, Application app) {

		MediaList playUrls = null;
		if (asset != null) {
			String baseUrl = AppConfig.playDetailUrl;
			// 获取播放页地址
			String Entrance = PreferenceUtil.getStringPref(app,
					EntrancePref.KEY, new String(EntrancePref.DEFAULT_VALUE));
			// With entrance value E, "playdetail_new.jsp?" becomes "playdetail_new.jsp?s=E&", so s
			// is the first query parameter; the type= appended next carries no separator of its
			// own.
			baseUrl = StringUtils2
					.replace(
							baseUrl,
							"playdetail_new.jsp?",
							"playdetail_new.jsp?s=" + Entrance + "&");
			baseUrl += "type=" + asset.getAssetType()
					+ "&id=" + asset.getAssetId();
			String priority = PreferenceUtil.getSystemConfigPriority(app);
			baseUrl += "&priority=" + priority;
			// Signed over "type_id_itemId", e.g. type 2, id 100, item 5 gives "2_100_5"; the item
			// id is signed even when iid is not sent.
			String priKey = StringUtils2.sign(app,
					asset.getAssetType() + "_"
							+ asset.getAssetId() + "_"
							+ asset.getItemId());
			baseUrl += "&key=" + priKey;
			// Only non-default asset types send the item id.
			if (!asset.isDefaultType())
				baseUrl += "&iid=" + asset.getItemId();
			baseUrl += "&packagename=" + app.getPackageName();
			AppLog.logVerbose(logTag, "Getting playUrls at " + baseUrl);
			RootElement root = new RootElement("DOCUMENT");
			playUrls = new MediaList();
			final ArrayList<ConfigEntry> urls = new ArrayList<ConfigEntry>();
			// Keeps a reference to the list even after playUrls is set to null on failure.
			final MediaList theAsset = playUrls;
			Element playurlList = root.getChild("asset").getChild("playurls");
			Element playurl = playurlList.getChild("playurl");
			playurl.setStartElementListener(new PlayUrlStartListener());
			playurl.setEndElementListener(new PlayUrlEndListener());
			// The goodrate text becomes the list's name, badvoter its thumbnail and goodvoter its
			// url, as set in those listeners.
			Element asset_rate = root.getChild("asset").getChild("goodrate");
			asset_rate.setEndTextElementListener(new GoodRateTextListener(theAsset));
			Element asset_badvoter = root.getChild("asset").getChild("badvoter");
			asset_badvoter.setEndTextElementListener(new BadVoterTextListener(theAsset));
			Element asset_goodvoter = root.getChild("asset").getChild("goodvoter");
			asset_goodvoter.setEndTextElementListener(new GoodVoterTextListener(theAsset));
			// resourcecode, hd and ipad must come before url inside a playurl, since
			// UrlTextListener copies currentUrl's name and status as they are when the url text
			// ends.
			Element resourcecode = playurl.getChild("resourcecode");
			resourcecode.setEndTextElementListener(new ResourceCodeTextListener());
			Element hd = playurl.getChild("hd");
			hd.setEndTextElementListener(new HdTextListener());
			Element ipad = playurl.getChild("ipad");
			ipad.setEndTextElementListener(new IpadTextListener());
			Element url = playurl.getChild("url");

			url.setEndElementListener(new UrlEndListener());
			// Entries go into the local urls list, which is attached to the MediaList only after
			// parsing.
			url.setEndTextElementListener(new UrlTextListener(urls));

			try {

				InputStream is = HttpClient3.openStream(app,
						baseUrl);
				if (is != null)
					try {
						// The listeners run synchronously inside this call; the stream is closed
						// even if parsing throws.
						Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
					} finally {
						is.close();
					}
				else
					AppLog.logVerbose(logTag, "inputStream is null: "
							+ baseUrl);

			} catch (Exception e) {
				// Any failure, including an error partway through the parse, makes the method
				// return null.
				playUrls = null;
			}

			// Runs on success, on a null stream (leaving the items empty) and on failure, though
			// after a failure the caller gets null.
			theAsset.setItems(urls);
		}
		return playUrls;
	}

	/**
	 * 获取可播放的flv地址，开关打开时先尝试客户端解析，无数据时再通过web解析获取
	 */
	public static QueryResult getFlvUrls(String url, Application app,
			int HDStatus) throws CommonException {
		QueryResult info = null;
		// Null or blank url returns null without any network call.
		if (url == null || url.trim().length() == 0)
			return info;
		
		// When the preference is on, a non-empty local result is returned; a null or empty one
		// falls through to the remote service.
		if(PreferenceUtil.getDefaultBooleanPref(app, "KSLIBS_SWITCHNAME_FLVCAT", false)){
			info = getFlvUrlsLocal(url,app,HDStatus);
			if (info != null && info.getUrls() != null && info.getUrls().size() > 0){
				return info;
			}
		}

		// Start of the timing recorded on success; it covers building the request, the HTTP call
		// and the parse.
		long queryTime = System.currentTimeMillis();
		info = new QueryResult();
		final QueryResult theInfo = info;
		// Elements sit directly under DOCUMENT; each text listener fills one field of theInfo.
		RootElement queryRoot = new RootElement("DOCUMENT");

		/*
		 * 创建子节点
		 */
		Element flvurllist = queryRoot.getChild("flvinfolist");
		Element flvurl = flvurllist.getChild("flvurl");
		Element resultCode = queryRoot.getChild("resultcode");
		Element fileType = queryRoot.getChild("filetype");
		Element videoType = queryRoot.getChild("videotype");
		Element isRealPath = queryRoot.getChild("isRealfilepath");
		Element referer = queryRoot.getChild("referer");
		Element valid=queryRoot.getChild("valid");
		
		/*
		 * 添加各种 listener
		 */
		flvurl.setEndElementListener(new FlvUrlEndListener());
		flvurl.setEndTextElementListener(new FlvUrlTextListener(theInfo));
		resultCode.setEndElementListener(new ResultCodeEndListener());
		// The result code text is stored as the source name; any exception the listener raises is
		// caught and printed inside it, so parsing continues.
		resultCode.setEndTextElementListener(new ResultCodeTextListener(
				theInfo, app));
		fileType.setEndElementListener(new FileTypeEndListener());
		fileType.setEndTextElementListener(new FileTypeTextListener(theInfo));
		referer.setEndElementListener(new NoOpEndListener());
		referer.setEndTextElementListener(new RefererTextListener(theInfo));
		videoType.setEndElementListener(new NoOpEndListener());
		videoType.setEndTextElementListener(new VideoTypeTextListener(theInfo));
		isRealPath.setEndElementListener(new IsRealPathEndListener());
		isRealPath.setEndTextElementListener(new IsRealPathTextListener(theInfo));
		valid.setEndElementListener(new ValidEndListener());
		valid.setEndTextElementListener(new ValidTextListener(theInfo));
		try {
			String serviceEntrance = PreferenceUtil.getServiceEntrance(app);
			// Swaps the default host in AppConfig.flvCatUrl for the stored service entrance, then
			// inserts s, partner, packagename and a millisecond t right after "flvcatServlet?",
			// ending with "&".
			serviceEntrance = StringUtils2.replace(AppConfig.flvCatUrl,
					ServiceConfig.defaultHost, serviceEntrance);
			AppLog.logVerbose(logTag, " serviceEntrance = " + serviceEntrance);
			String serviceUri = "flvcatServlet?";
			String flvcat = StringUtils2.replace(
					serviceEntrance,
					serviceUri,
					(serviceUri + "s=" + PreferenceUtil.getStringPref(app,
							EntrancePref.KEY, new String(EntrancePref.DEFAULT_VALUE)))
							+ "&partner=" + app.getString(AppResources.StringResources.partner)
							+ "&packagename=" + app.getPackageName()
							+ "&t=" + System.currentTimeMillis() + "&");
			final StringBuilder builder = new StringBuilder(flvcat);
			// The video url is URL-encoded and appended at the end of the built string.
			builder.append(URLEncoder.encode(url));
			// get the hd value
			switch (HDStatus) {
			// HDStatus -1 maps to hd=-1 and 1 to 5 map to hd=0 to 4, e.g. 3 gives "&hd=2"; any
			// other value such as 0 or 6 adds no hd parameter.
			case -1:
				builder.append("&hd=-1");
				break;
			case 1:
				builder.append("&hd=0");
				break;
			case 2:
				builder.append("&hd=1");
				break;
			case 3:
				builder.append("&hd=2");
				break;
			case 4:
				builder.append("&hd=3");
				break;
			case 5:
				builder.append("&hd=4");
				break;
			}
			
			 String token="";
			 try {
				 // The token is a hash of the Wi-Fi MAC address plus the current date; if reading
				 // Wi-Fi throws anything, only the date is hashed.
				 WifiManager wifi = (WifiManager) app.getSystemService(
	                         Application.WIFI_SERVICE);
	                 WifiInfo info2 = wifi.getConnectionInfo();
	                AppLog.logVerbose(logTag, "MacAddress = " + info2.getMacAddress());
				        token=StringUtils2.hash(info2.getMacAddress()+DateUtils.getCurrentDate());
			        } catch (Exception e) {
			        	token=StringUtils2.hash(DateUtils.getCurrentDate());
			    }
			 builder.append("&token="+token);
			 String urlString=builder.toString();
			 // Signed over the raw url passed in, not over the built request string.
			 String priKey = StringUtils2.sign(app, url);
			 urlString += "&key=" + priKey;

			AppLog.logVerbose(logTag, "get flvs from " + urlString);
			if( urlString != null) {
				// HttpGet parses the string as a java.net.URI, which does not accept a raw '^', so
				// it is escaped after the key is appended.
				urlString = urlString.replaceAll("\\^", "%5e");
			}
			
			HttpGet hg = new HttpGet(urlString);
			
			 
			hg.addHeader("Connection", "Keep-Alive");
			hg.addHeader("referer", "w.video-portal.example");
			 
			HttpResponse response = HttpClient3.getHttpClient().execute(hg);

			String error = ""+response.getStatusLine().getStatusCode();
			// Consuming a non-2xx body before throwing lets the underlying connection be reused.
			if (!error.startsWith("2") && response.getEntity() != null)
				response.getEntity().consumeContent();
			 // 4xx and 5xx map to the not-found message; any other non-2xx code, such as 3xx, maps
			 // to the parse-fail message.
			 if(error.startsWith("5")||error.startsWith("4")){
			        throw new
			        CommonException(app.getString(AppResources.StringResources.flvcat_exception_notfound));
			    }
			    if(!error.startsWith("2")){
			        throw new
			        CommonException(app.getString(AppResources.StringResources.flvcat_exception_parsefail));
			    }
			 
			// Stays null when the response has no entity.
			InputStream is = null;
			HttpEntity ett =  response.getEntity();
			if(ett != null) {
				is = ett.getContent();
			}
			
			/*
			 * xml 解析
			 */
			try {
				// Listeners fill theInfo during this call; the stream is closed even if parsing
				// throws.
				Xml.parse(is, Xml.Encoding.UTF_8, queryRoot.getContentHandler());
			} finally {
				if (is != null)
					is.close();
			}
		
		} catch (CommonException e0) {
			// Rethrown as is to keep its message; the generic catch below would replace it with
			// the parse-fail message.
			throw e0;
		} catch (MalformedURLException e1) {
			 // Malformed URL and I/O errors map to not found; SAX and all other exceptions map to
			 // parse fail.
			 throw new
			 CommonException(app.getString(AppResources.StringResources.flvcat_exception_notfound));
		} catch (IOException e2) {
			 throw new
			 CommonException(app.getString(AppResources.StringResources.flvcat_exception_notfound));
		} catch (SAXException e3) {
			 throw new
			 CommonException(app.getString(AppResources.StringResources.flvcat_exception_parsefail));
		} catch (Exception e) {
			 throw new
			 CommonException(app.getString(AppResources.StringResources.flvcat_exception_parsefail));
		}
		// Reached only after a full parse; the timestamp is elapsed milliseconds since queryTime.
		theInfo.setSource("Remote");
		theInfo.setTimestamp(System.currentTimeMillis() - queryTime);

		return info;
	}

	public static String getSiteName(String url) {
		String site = null;
		try {
			URI uri = new URI(url);
			String domain = ".com.cn|.com|.cn|.net|.org|.biz|.info|.cc|.tv";
			// Suffixes are tried in list order, so ".com.cn" has to stay before ".cn"; otherwise
			// that host would yield "com".
			for (String s : domain.split("\\|")) {
				if (uri.getHost() != null && uri.getHost().endsWith(s)) {
					String gethost = uri.getHost().substring(0,
							uri.getHost().lastIndexOf(s));
					// A host with no further dot, such as "example.com", gives lastIndexOf -1, so
					// the whole remaining "example" is returned.
					site = gethost.substring(gethost.lastIndexOf(".") + 1,
							gethost.length());
					break;
				}
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return site;
	}
	
	/**
	 * Runs the loaded processor on the url and turns a non-empty answer into a QueryResult marked
	 * Local; returns null when the jar is absent, the processor returns no addresses, or anything
	 * throws.
	 */
	public static QueryResult getFlvUrlsLocal(String urlparam, Application app, int HDStatus){
		QueryResult result = null;
		try {
			if(processor == null){
				// getDir creates the directory if it does not exist, so in practice the check
				// below depends on kscat.jar.
				File myDir = app.getDir("kslibs", Context.MODE_WORLD_READABLE);				
				String lib = myDir.getAbsolutePath() + "/kscat.jar";
				File kscat = new File(lib);
				if(myDir.exists() && kscat.exists()){
					// The directory also serves as the optimized-dex output path; with the app's
					// class loader as parent, IFlvcatProcessor resolves to the app's own
					// interface, which the cast below needs.
					DexClassLoader cl = new DexClassLoader(lib, myDir.getAbsolutePath(), null, app.getClassLoader());
					Class<?> libProviderClazz = cl.loadClass("com.viewtoo.flvcat.adapter.FlvcatProcessorClient");	
					AppLog.logVerbose(logTag,"libProviderClazz--" + libProviderClazz);
					processor = (IFlvcatProcessor) libProviderClazz.newInstance();
				}else{
					// Returns without caching anything, so a jar added later is picked up on the
					// next call.
					return result;
				}
			}
			AppLog.logVerbose(logTag,"IFlvcatProcessor--" + processor);
			// Same HDStatus mapping as the remote hd parameter, except that unlisted values send
			// -1 instead of nothing.
			int cfghd = -1;
			switch(HDStatus){
			case -1:
				cfghd = -1;
				break;
			case 1:
				cfghd = 0;
				break;
			case 2:
				cfghd = 1;
				break;
			case 3:
				cfghd = 2;
				break;
			case 4:
				cfghd = 3;
				break;
			case 5:
				cfghd = 4;
				break;
			}

			FlvcatRequest request = new FlvcatRequest();
			request.setHd(cfghd);
			request.setUrl(urlparam);
			request.setSiteName(getSiteName(urlparam));	
			FlvcatResult queryResult = processor.query(request);
			// 解析成功且有真实url才组装结果
			if (queryResult != null && queryResult.getFlvInfos() != null
					&& queryResult.getFlvInfos().size() > 0) {
				List<FlvInfo> flvurls = queryResult.getFlvInfos();
				ArrayList<String> realUrls = new ArrayList<String>();
				// Only each FlvInfo's url is kept; its other fields are dropped.
				for (int i = 0; i < flvurls.size(); i++) {
					FlvInfo info = flvurls.get(i);
					realUrls.add(info.getUrl());
					AppLog.logVerbose(logTag,"FLVURL = "+info.getUrl());
				}
				result = new QueryResult();
				result.setUrl(queryResult.getUrl());
				result.setTotalCount(queryResult.getTotalCount());
				result.setUrls(realUrls);
				result.setStartIndex(queryResult.getStartIndex());
				// The label records the url that was requested.
				result.setLabel(urlparam);
				result.setCount(queryResult.getCount());
				result.setErrorCode(queryResult.getErrorCode());
				result.setSource("Local");
				result.setTimestamp(queryResult.getTimestamp());
			}
			AppLog.logVerbose(logTag,"end----耗时-" + queryResult.getTimestamp());
		} catch (ClassNotFoundException e) {
			// Any failure yields null, which getFlvUrls treats like an empty result and goes on to
			// the remote service.
			result = null;
			AppLog.logVerbose(logTag,"ClassNotFountException--jar不存在---");
			e.printStackTrace();
		} catch (InstantiationException e) {
			result = null;
			AppLog.logVerbose(logTag,"InstantiationException---");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			result = null;
			AppLog.logVerbose(logTag,"IllegalAccessException---");
			e.printStackTrace();
		} catch (Exception e) {
			result = null;
			AppLog.logVerbose(logTag,"Exception---");
			e.printStackTrace();
		}
		
		return result;
		
	}
	
}
