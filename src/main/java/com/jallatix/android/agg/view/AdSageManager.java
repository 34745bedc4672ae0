/*
 * Loads an ad aggregation config from JSON, keeps only the rations whose platform type is in the
 * local network list, and hands the result to each registered AdSageLayout. On its first call,
 * initAggManager posts a startup step to the JallaTixManager handler. That step reads the cached
 * config file, or else the bundled asset named after the publish id, which is then copied to the
 * cache. It applies the config and registers a periodic task that fetches a fresh config over the
 * network. Every apply runs parse, then filter, then notify, replacing the shared extra settings
 * and the three ration lists (banner, full screen, start screen). Begin and end track calls also
 * initialize first and then post their work to the same handler.
 */
package com.jallatix.android.agg.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.jallatix.android.IJallaTixMessageCallback;
import com.jallatix.android.JallaTixManager;
import com.jallatix.android.JallaTixMessage;
import com.jallatix.android.JallaTixNetModule;
import com.jallatix.android.JallaTixTask;
import com.jallatix.android.JallaTixTaskModule;
import com.jallatix.android.agg.adapter.Adapter0;
import com.jallatix.android.agg.bean.AdSageAggExtra;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.service.AdSageAggTrackService;
import com.jallatix.android.agg.track.AdSageAggConfigMessage;
import com.jallatix.android.agg.track.AdSageAggTrackModule;
import com.jallatix.android.agg.utils.AdSageAggADUtils;
import com.jallatix.android.agg.utils.AdSageAggConstants;
import com.jallatix.android.agg.utils.AdSageAggIOUtils;
import com.jallatix.android.agg.utils.AdSageAggLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A process-wide singleton. It holds the parsed aggregation config and pushes it to registered
 * layouts on the JallaTixManager handler.
 */
public class AdSageManager {
	/**
	 * Created lazily by getInstance; the constructor fills localNetworks at that moment.
	 */
	private static AdSageManager instance = null;
	/**
	 * Guards initAggManager so that the startup runnable is posted at most once.
	 */
	private boolean initialized = false;
	/**
	 * Application context taken in initAggManager; loadConfig needs it to read the bundled asset,
	 * and it stays null if initAggManager was given a null context.
	 */
	private Context appContext = null;
	
	/**
	 * Layouts added through addLayout; each apply posts one notification per entry.
	 */
	private List<AdSageLayout> layouts = null;
	
	/**
	 * Latest parsed extra settings, null until a config parses; isTrackOn treats null as tracking
	 * enabled.
	 */
	private AdSageAggExtra extra = null;
	/**
	 * Fixed at construction; filterRations keeps only server rations whose type matches an entry
	 * here.
	 */
	private List<AdSageAggRation> localNetworks = null;
	private List<AdSageAggRation> bannerRations = null;
	private List<AdSageAggRation> fullScreenRations = null;
	private List<AdSageAggRation> startScreenRations = null;
	private boolean configLoaded = false;
	
	private AdSageManager(){
		layouts = new ArrayList<AdSageLayout>();
		//初始化本地平台配置
		localNetworks = Adapter0.getLocalTotalNetwork();
	}
	
	/**
	 * Fields read with getInt or getJSONObject are required: a missing or non-numeric update_date,
	 * cycle_time, location_on, btnBannerClose, setfsTimeUp or transition, or a missing color
	 * object, throws to the outer catch and discards everything parsed. fsIntervalTime and
	 * setfsIntervalTime are read only when present. A null input returns null.
	 */
	private AdSageAggExtra parseExtra(JSONObject jsonExtra){
		AdSageAggExtra extra = null;
		
		if (jsonExtra != null){
			extra = new AdSageAggExtra();
			
			try{
				// The labels only name each block; nothing breaks to them.
				extra_useflag:{
					extra.update_date = jsonExtra.getInt("update_date");
				}
				extra_cycle_time:{
					extra.cycleTime = jsonExtra.getInt("cycle_time");
				}
				extra_location_on:{
					extra.locationOn = jsonExtra.getInt("location_on");
				}
				extra_btn_banner_close:{
					// Only the exact value 1 enables the button; 0, 2 or any other number gives
					// false.
					extra.btnBannerClose = (jsonExtra.getInt("btnBannerClose") == 1)? true:false;
				}
				extra_set_fs_time_up:{
					extra.setfsTimeUp = jsonExtra.getInt("setfsTimeUp");
				}
				extra_is_rotate_full_ad:{
					if(jsonExtra.has("fsIntervalTime")){
						// When the key is absent, isRotateFullAd keeps whatever default
						// AdSageAggExtra gives it.
						extra.isRotateFullAd = (jsonExtra.getInt("fsIntervalTime") == 1);
					}
				}
				extra_full_ad_rotate_time:{
					if(jsonExtra.has("setfsIntervalTime")){
						extra.fullAdRotateTime = jsonExtra.getInt("setfsIntervalTime");
					}
				}
				extra_country_on:{
					// The value is read as a string and parsed; a missing key reaches the
					// JSONException catch, and an empty string takes the else branch, so both end
					// at 0.
					try {
						String countryOn = jsonExtra.getString("country_on");
						if(!TextUtils.isEmpty(countryOn)){
							extra.countryOn = Integer.valueOf(countryOn);
						} else {
							extra.countryOn = 0;//默认关闭地域优化
						}
					} catch (JSONException e) {
						extra.countryOn = 0;//默认关闭地域优化
					}
				}
				extra_track_on:{
					// Unlike country_on and click_on, a missing or empty track_on leaves tracking
					// on, which matches isTrackOn's reading of a nonzero trackOn.
					try {
						String trackOn = jsonExtra.getString("track_on");
						if(!TextUtils.isEmpty(trackOn)){
							extra.trackOn = Integer.valueOf(trackOn);
						} else {
							extra.trackOn = 1;//默认开启轨迹上报
						}
					} catch (JSONException e) {
						extra.trackOn = 1;//默认开启轨迹上报
					}
				}
				extra_click_on:{
					try {
						String clickOn = jsonExtra.getString("click_on");
						if(!TextUtils.isEmpty(clickOn)){
							extra.clickOn = Integer.valueOf(clickOn);
						} else {
							extra.clickOn = 0;//默认暂时不开启点击上报
						}
					} catch (JSONException e) {
						extra.clickOn = 0;//默认暂时不开启点击上报
					}
				}
				extra_transition:{
					// Server codes are remapped to a different internal numbering, and several
					// codes share a result: codes 1 and 3 both become 2, codes 2 and 4 both become
					// 1, and unknown codes fall back to 0.
					switch(jsonExtra.getInt("transition")){
						case 0://Random Transition 随机过渡
							extra.transition = 0;
							break;
						case 1://Fade 淡入淡出
							extra.transition = 2;
							break;
						case 2://Scroll Horiz. Right 水平向右滚动
							extra.transition = 1;
							break;
						case 3://Scroll Horiz. Left 水平向左滚动
							extra.transition = 2;
							break;
						case 4://Scroll Vert. Down 向下滚动
							extra.transition = 1;
							break;
						case 5://Scroll Vert. Up 向上滚动
							extra.transition = 5;
							break;
						case 6://Flip Horizontal 水平翻转
							extra.transition = 3;
							break;
						case 7://Flip Vertical 垂直翻转
							extra.transition = 4;
							break;
						default:
							extra.transition = 0;
							break;
					}
				}
				background_color:{
					JSONObject colorBackground = jsonExtra.getJSONObject("background_color_rgb");
					
					extra.bgRed = colorBackground.getInt("red");
					extra.bgGreen = colorBackground.getInt("green");
					extra.bgBlue = colorBackground.getInt("blue");
					// Alpha is scaled by 255, so 1 gives 255 and 0 gives 0.
					extra.bgAlpha = colorBackground.getInt("alpha") * 255;
				}
				text_color:{
					JSONObject colorText = jsonExtra.getJSONObject("text_color_rgb");
					
					extra.fgRed = colorText.getInt("red");
					extra.fgGreen = colorText.getInt("green");
					extra.fgBlue = colorText.getInt("blue");
					extra.fgAlpha = colorText.getInt("alpha") * 255;
				}
				
			} catch (JSONException e) {
				// One bad required field discards every setting parsed so far, not just that
				// field.
				extra = null;
				AdSageAggLog.w("[config] 配置文件JSON解析发生异常", "parseExtraJson");
			}
		}
		
		return extra;
	}
	
	private String readOfflineConfig(Context context){
		// The asset name is built from the publish id, for example "adSageAgg_" + id + ".config",
		// the same pattern that hasOfflineConfig scans for.
		String jsonConfig = AdSageAggIOUtils.readStringFromAssets(context, "adSageAgg_" + AdSageAggConstants.Publish_Id + ".config");
		AdSageAggLog.i("[config] 读取离线配置:" + jsonConfig, "readOfflineFile");
		
		return jsonConfig;
	}
	
	/**
	 * Builds one ration per array element. A JSONException anywhere (missing key or status,
	 * non-object element) makes the whole result null, so callers never get a partial list. A
	 * successful list is sorted using AdSageAggRation's own ordering.
	 */
	private List<AdSageAggRation> parseRations(JSONArray jsonArray){
		List<AdSageAggRation> rations = null;
		
		if(jsonArray != null){
			rations = new ArrayList<AdSageAggRation>();
			
			try{
				for(int loop = 0; loop < jsonArray.length(); loop++){
					JSONObject jsonRation = jsonArray.getJSONObject(loop);
					if(jsonRation != null){
						AdSageAggRation ration = new AdSageAggRation();
						
						adPlatformId:{
							if(jsonRation.has("adPlatformID")){
								ration.type = jsonRation.getInt("adPlatformID");
							}
						}
						
						type:{
							// Computed after the type block, so when adPlatformID is absent it
							// uses the type field's default value.
							ration.clickAdType = AdSageAggADUtils.networkTypeToClickAdType(ration.type);
						}
						
						adsRatio:{
							if(jsonRation.has("adsRatio")){
								ration.weight = jsonRation.getInt("adsRatio");
							}
						}
						
						adPriority:{
							if(jsonRation.has("adPriority")){
								ration.priority = jsonRation.getInt("adPriority");
							}
						}
						
						requestTimeout:{
							if(jsonRation.has("requestTimeout")){
								ration.requestTime = jsonRation.getInt("requestTimeout");
							}
						}
						
						key_process:{
							// key is required, because getString throws when it is missing. If the
							// key contains "|,|", it is split in two, for example "abc|,|def"
							// gives key "abc" and key2 "def". Otherwise type 2 copies key1 into
							// key2, and type 28 copies key1 and key2 as they are.
							String key = jsonRation.getString("key");
							if(!TextUtils.isEmpty(key)){
								int messyFlagIndex = key.indexOf("|,|");
								if(messyFlagIndex < 0){
									ration.key = key;
									
									if((ration.type == 2) && jsonRation.has("key1")){
										ration.key2 = jsonRation.getString("key1");
									}
									if(ration.type == 28){
										if(jsonRation.has("key1")){
											ration.key1 = jsonRation.getString("key1");
										}
										if(jsonRation.has("key2")){
											ration.key2 = jsonRation.getString("key2");
										}
									}
								} else {
									ration.key = key.substring(0, messyFlagIndex);
									ration.key2 = key.substring(messyFlagIndex + "|,|".length());
								}
							}
						}
						
						testMode:{
							// status is required; values below 1 are raised to 1, so 0 or -3 both
							// store testMode 1.
							int status = jsonRation.getInt("status");
							
							if (status < 1) {
								status = 1;
							}
							
							ration.testMode = status;
						}
						
						rations.add(ration);
					}
				}
			} catch (JSONException e) {
				rations = null;
				AdSageAggLog.w("[config] 配置文件JSON解析发生异常", "parseSageRationsJson");
			}
			
			if(rations != null){
				// Sorting is reached only when every element parsed, since a failure has already
				// set rations to null.
				Collections.sort(rations);
			}
		}
		
		return rations;
	}
	
	/**
	 * Prefers the cached file. Only when it is empty is the bundled asset read, and isOffline then
	 * makes applyConfig copy the asset into the cache. When both are empty nothing is applied and
	 * the fields keep their values.
	 */
	final void loadConfig(){
		boolean isOffline = false;

		String jsonConfig = readLocalConfig();
		
		if (TextUtils.isEmpty(jsonConfig)) {
			jsonConfig = readOfflineConfig(appContext);
			isOffline = true;
		}
		
		if(!TextUtils.isEmpty(jsonConfig)){
			applyConfig(jsonConfig, isOffline);
		}
	}
	
	private void writeLocalConfig(String jsonConfig){
		// Uses the same path as readLocalConfig, so the next loadConfig reads back what is written
		// here.
		AdSageAggIOUtils.overwriteStringToFile(new File(AdSageAggIOUtils.buildLocalConfigFilePath()), jsonConfig);
		AdSageAggLog.i("[config] 写本地配置:" + jsonConfig, "writeLocalConfig");
	}
	
	/**
	 * Text is cached only if it parses as a JSON object, but parse, filter and notify run either
	 * way. If parseConfig fails, the previous fields remain, are filtered again and are pushed to
	 * layouts again. filterRations must follow parseConfig because it reads the fields parseConfig
	 * just set.
	 */
	private void applyConfig(String jsonConfig, boolean flushLocalConfig){
		if(flushLocalConfig){
			try{
				new JSONObject(jsonConfig);
				writeLocalConfig(jsonConfig);
			}catch(JSONException e){
				AdSageAggLog.w("[config] 配置文件JSON解析出现异常", "applyConfig");
			}
		}
		
		parseConfig(jsonConfig);
		filterRations();
		
		notifyAllLayouts();
	}
	
	/**
	 * Returns true unless region optimisation is on and the default locale's language is not
	 * Chinese. For example, countryOn 1 with "en" gives false, countryOn 1 with "zh" gives true,
	 * and a null extra gives true.
	 */
	private boolean shouldLoadCnList(AdSageAggExtra extra){
		boolean loadCN = true;
		
		if((extra != null) && (extra.countryOn != 0)){
			String lan = Locale.getDefault().getLanguage();
			AdSageAggLog.i("[地域优化] 用户设置语言为：" + lan, "checkShouldLoadCNList");
			
			//中文平台
			if(!Locale.CHINESE.getLanguage().equals(lan)){
				loadCN = false;//英文平台
			}
		}
		
		return loadCN;
	}
	
	private String readLocalConfig() {
		String jsonConfig = AdSageAggIOUtils.readStringFromFile(new File(AdSageAggIOUtils.buildLocalConfigFilePath()));
		AdSageAggLog.i("[config] 读本地配置:" + jsonConfig, "readLocalConfig");
		
		return jsonConfig;
	}
	
	/**
	 * A missing "extra" object throws before any field is touched, leaving the previous config in
	 * place. Otherwise the fields are assigned only after every list is read: an absent list key
	 * sets that field to null, and a list whose elements fail to parse also becomes null through
	 * parseRations.
	 */
	private void parseConfig(String jsonConfig){
		try{
			JSONObject jsonObject = new JSONObject(jsonConfig);
			AdSageAggExtra extra = parseExtra(jsonObject.getJSONObject("extra"));
			
			boolean loadCN = shouldLoadCnList(extra);
			
			List<AdSageAggRation> tempBannerRationList = null;
			List<AdSageAggRation> mstempFullScreenRationListg = null;
			List<AdSageAggRation> tempStartScreenRationList = null;
			
			JSONArray jsonArray = null;
			if(loadCN){
				AdSageAggLog.i("[地域优化] 使用中文平台");
				// DEFAULT_COUNTRY is a shared static that each region choice overwrites: 0x56 in
				// this branch, 0 in the other.
				AdSageAggConstants.DEFAULT_COUNTRY = 0x56;
				
				if(jsonObject.has("cn_banner_rations")){
					jsonArray = jsonObject.getJSONArray("cn_banner_rations");
					tempBannerRationList = parseRations(jsonArray);
				}
				
				if(jsonObject.has("cn_fullscreen_rations")){
					jsonArray = jsonObject.getJSONArray("cn_fullscreen_rations");
					mstempFullScreenRationListg = parseRations(jsonArray);
				}
				
				if(jsonObject.has("cn_startscreen_rations")){
					jsonArray = jsonObject.getJSONArray("cn_startscreen_rations");
					tempStartScreenRationList = parseRations(jsonArray);
				}
				
				AdSageAggLog.s("mstempFullScreenRationListg", mstempFullScreenRationListg);
				
			} else {
				AdSageAggLog.i("[地域优化] 使用英文平台；");
				AdSageAggConstants.DEFAULT_COUNTRY = 0;
				
				if(jsonObject.has("en_banner_rations")){
					jsonArray = jsonObject.getJSONArray("en_banner_rations");
					tempBannerRationList = parseRations(jsonArray);
				}
				
				if(jsonObject.has("en_fullscreen_rations")){
					jsonArray = jsonObject.getJSONArray("en_fullscreen_rations");
					mstempFullScreenRationListg = parseRations(jsonArray);
				}
				
				if(jsonObject.has("en_startscreen_rations")){
					jsonArray = jsonObject.getJSONArray("en_startscreen_rations");
					tempStartScreenRationList = parseRations(jsonArray);
				}
				
			}
			
			// Assigned even when parseExtra returned null, which later makes OnConfigChangedTask
			// skip its layout.
			this.extra = extra;
			
			bannerRations = tempBannerRationList;
			fullScreenRations = mstempFullScreenRationListg;
			startScreenRations = tempStartScreenRationList;
			
			AdSageAggLog.s("fullScreenRationList",fullScreenRations);
			
			AdSageAggLog.i("[config] 配置文件解析完毕", "parseConfigurationString");
		}catch(JSONException e){
			AdSageAggLog.w("[config] 配置文件JSON解析出现异常", "parseConfigurationString");
		}
	}
	
	/**
	 * For each local network, in its order, the loops take the first ration of each kind with the
	 * same type. The results follow localNetworks order, not the sorted server order. For example,
	 * local types [3,7] and banner [7a,3,7b] give [3,7a]. Null inputs become empty lists, so all
	 * three fields are non-null afterwards.
	 */
	private void filterRations(){
		List<AdSageAggRation> filteredTempBannerRationList = new ArrayList<AdSageAggRation>();
		List<AdSageAggRation> filteredTempFullScreenRationList = new ArrayList<AdSageAggRation>();
		List<AdSageAggRation> filteredTempStartRationList = new ArrayList<AdSageAggRation>();
		
		int localCount = (localNetworks != null)? localNetworks.size() : 0;
		int bannerCount = (bannerRations != null)? bannerRations.size() : 0;
		int fullScreenCount = (fullScreenRations != null)? fullScreenRations.size() : 0;
		int startScreenCount = (startScreenRations != null)? startScreenRations.size() : 0;
		
		for (int tempA = 0; tempA < localCount; tempA++) {
			AdSageAggRation tempAdSageRation = localNetworks.get(tempA);
			
			for (int tempB = 0; tempB < bannerCount; tempB++) {
				AdSageAggRation bannerRation = bannerRations.get(tempB);
				
				if (tempAdSageRation.type == bannerRation.type) {
					filteredTempBannerRationList.add(bannerRation);
					break;
				}
			}
			
			for (int tempB = 0; tempB < fullScreenCount; tempB++) {
				AdSageAggRation fullScreenRation = fullScreenRations.get(tempB);
				
				if (tempAdSageRation.type == fullScreenRation.type) {
					filteredTempFullScreenRationList.add(fullScreenRation);
					break;
				}
			}
			
			for (int tempB = 0; tempB < startScreenCount; tempB++) {
				AdSageAggRation startRation = startScreenRations.get(tempB);
				
				if (tempAdSageRation.type == startRation.type) {
					filteredTempStartRationList.add(startRation);
					break;
				}
			}
		}
		
		bannerRations = filteredTempBannerRationList;
		fullScreenRations = filteredTempFullScreenRationList;
		startScreenRations = filteredTempStartRationList;
	}
	
	private void notifyLayout(AdSageLayout layout){
		// The task captures the current references, so a later apply that replaces the fields does
		// not change what this layout receives.
		JallaTixManager.getInstance().handler.post(new OnConfigChangedTask(extra, bannerRations, fullScreenRations, startScreenRations, layout));
	}
	
	final void registerConfigTask(){
		// Called once, from the startup runnable posted by initAggManager.
		JallaTixTaskModule.getInstance().registerJallaTixTask(new AdSageAggConfigTask());
	}
	
	private void notifyAllLayouts(){
		// Each layout gets its own posted task rather than a direct call.
		for(AdSageLayout layout : layouts){
			notifyLayout(layout);
		}
	}

	/**
	 * The first call runs the constructor, which loads the local network list.
	 */
	public static AdSageManager getInstance(){
		if(instance == null){
			instance = new AdSageManager();
		}
		
		return instance;
	}
	
	/**
	 * Returns true only if the asset root holds a file named adSageAgg_<publishId>.config; the
	 * loop breaks on a match, so the false assignment for a non-matching file can never overwrite
	 * a true. If listing fails, it returns false after printing the stack trace.
	 */
	Boolean hasOfflineConfig(Context appContext,String publishId){
		Boolean bFind = false;
		// 离线配置文件路径，Android默认将配置文件放到assets下面
		AssetManager assetManager = appContext.getAssets(); // 获得assets资源管理器
		try {
			String[] files = assetManager.list(""); // 获得assets中的所有文件（包括文件夹）
			// 遍历assets目录下的文件
			for (String filename : files) {
				if (filename.startsWith("adSageAgg_") && filename.endsWith(".config")) // 取得配置文件"adSageAgg_"为前缀的.config文件
				{
					// The bounds strip the prefix and suffix: 10 is the length of "adSageAgg_" and
					// 7 of ".config", so "adSageAgg_abc.config" yields "abc". The search stops at
					// the first matching file.
					String str = filename.substring(10, filename.length() - 7);
					if(str.equals(publishId))
					{
						bFind = true;
						break;
					}
					else
					{
						bFind = false;
					}
				}
			}
		} catch (IOException e) // 获取assets资源目录失败
		{
			e.printStackTrace();
		}
		
		return bFind;
	}
	
	void addLayout(AdSageLayout layout){
		// A layout already present is ignored. A new one is notified right away with the current
		// state, which before the first apply has a null extra and is skipped by
		// OnConfigChangedTask.
		if(!layouts.contains(layout)){
			layouts.add(layout);
			
			notifyLayout(layout);
		}
	}

	void removeLayout(AdSageLayout layout) {
		// Tasks already posted for this layout still run after it is removed.
		if (layouts.contains(layout)) {
			layouts.remove(layout);
		}
	}

	/**
	 * These getters return the live field references, which are null before the first successful
	 * apply.
	 */
	public List<AdSageAggRation> getBannerRationList() {
		return bannerRations;
	}

	public AdSageAggExtra getExtra() {
		return extra;
	}

	public List<AdSageAggRation> getFullScreenRationList() {
		return fullScreenRations;
	}
	
	public List<AdSageAggRation> getStartScreenRationList() {
		return startScreenRations;
	}

	/**
	 * Only the first call does work, and later calls just return this. A null context leaves
	 * appContext null but is still passed to initJallaTixManager. Startup is posted to the
	 * handler, so config loading, layout notifications and track tasks all run in that handler's
	 * queue order.
	 */
	public AdSageManager initAggManager(Context context) {
		if (!initialized) {
			if (context != null) {
				appContext = context.getApplicationContext();
				
			}
			
			JallaTixManager.getInstance().initJallaTixManager(context);
			JallaTixManager.getInstance().handler.post(new Runnable() {
				@Override
				public void run() {
					AdSageAggTrackModule.getInstance();//初始化
					loadConfig();
					
					registerConfigTask();//配置任务
				}
			});
			
			initialized = true;
		}
		
		return this;
	}
	
	public boolean isTrackOn() {
		// With no config yet, tracking counts as on.
		return ((extra == null) || (extra.trackOn != 0));
	}

	public void pushSystemBeginTrack(Context context, String event) {
		// Initializing first makes sure the handler exists. On a first call, the track task is
		// queued behind the startup runnable.
		initAggManager(context);
		JallaTixManager.getInstance().handler.post(new BeginTrackTask(context, event));
	}
	
	public void pushSystemEndTrack(Context context, String event) {
		initAggManager(context);
		JallaTixManager.getInstance().handler.post(new EndTrackTask(context, event));
	}
	
	/**
	 * Delivers one snapshot to one layout on the handler. It skips only when extra is null or all
	 * three lists are null; after any filterRations the lists are non-null, possibly empty.
	 */
	private class OnConfigChangedTask implements Runnable {
		private AdSageAggExtra extra = null;
		private List<AdSageAggRation> bannerRations = null;
		private List<AdSageAggRation> fullScreenRations = null;
		private List<AdSageAggRation> startScreenRations = null;
		private AdSageLayout layout = null;
		
		OnConfigChangedTask(AdSageAggExtra extra, List<AdSageAggRation> bannerRations, List<AdSageAggRation> fullScreenRations, List<AdSageAggRation> startScreenRations, AdSageLayout layout){
			this.extra = extra;
			this.bannerRations = bannerRations;
			this.fullScreenRations = fullScreenRations;
			this.startScreenRations = startScreenRations;
			this.layout = layout;
		}
		
		public void run() {
			if((extra != null) && ((bannerRations != null) || (fullScreenRations != null) || (startScreenRations != null))){
				layout.onReceiveConfigChanged(this.extra, this.bannerRations, this.fullScreenRations, this.startScreenRations);
			}
		}
	}
	
	/**
	 * Handles the reply to a config fetch; status codes other than 200 and 302 leave the current
	 * config unchanged.
	 */
	private class AaSageAggConfigCallback implements IJallaTixMessageCallback {

		@Override
		public void onJallaTixMessageFinish(JallaTixMessage result) {
			int statusCode = result.result.getInt("StatusCode");
			
			AdSageAggLog.i("[config] 更新配置:statusCode = " + statusCode);
			
			// Both 200 and 302 bodies are treated as a config. A non-empty body is applied and,
			// when it is valid JSON, also stored as the local config.
			if((statusCode == 200) || (statusCode == 302)){
				// The response bytes are decoded as UTF-8 before being applied.
				String bodyString = EncodingUtils.getString(result.result.getByteArray("ResponseBody"), "UTF-8");
				
				AdSageAggLog.i("[config] 更新配置:bodyString = " + bodyString);
				
				if(!TextUtils.isEmpty(bodyString)){
					applyConfig(bodyString, true);
				}
			}
		}
	
	}
	
	/**
	 * Each run sends a config request of type "ag" with a new callback, so every reply is applied
	 * through applyConfig.
	 */
	private class AdSageAggConfigTask extends JallaTixTask{
		public AdSageAggConfigTask(){
			// The value is 30 * 60 = 1800 in the period units used by JallaTixTask.
			isRate = true;
			periodTime = 30 * 60;
		}

		@Override
		public void run() {
			AdSageAggConfigMessage message = new AdSageAggConfigMessage();
			message.params.putString("AdSage_Key_Config_Type","ag");
			message.callback = new AaSageAggConfigCallback();
			JallaTixNetModule.getInstance().pushJallaTixMessage(message);
		}
		
	}
	
	/**
	 * Defers the begin-track call to the handler thread, keeping the context exactly as the caller
	 * passed it.
	 */
	private class BeginTrackTask implements Runnable {
		private Context context = null;
		private String eventName = null;
		
		BeginTrackTask(Context context, String eventName){
			this.context = context;
			this.eventName = eventName;
		}
		
		public void run() {
			AdSageAggTrackService.pushSystemBeginTrack(context, eventName);
		}
		
	}
	
	/**
	 * Defers the end-track call the same way, so begin and end events keep their posting order on
	 * the handler.
	 */
	private class EndTrackTask implements Runnable {
		private Context context = null;
		private String eventName = null;
		
		EndTrackTask(Context context, String eventName){
			this.context = context;
			this.eventName = eventName;
		}
		
		public void run() {
			AdSageAggTrackService.pushSystemEndTrack(context, eventName);
		}
		
	}
}
