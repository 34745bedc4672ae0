/*
 * Base class for ad network adapters. A static factory maps a ration type to an adapter subclass,
 * which is loaded by reflection only when that network's SDK class is present, and the new
 * instance then runs one request for an AdSageLayout. handle(layout, ration, token) builds the
 * adapter, throws when none is made, and calls startRequest, which invokes the subclass's
 * handle(); the subclass may call startTimeout and reports through onAdReceived,
 * onFullScreenReceived, onRequestFailed or onError. The requestPending flag, which the timeout
 * task also reaches, lets only the first result end the round: success rotates the layout onward,
 * while failure destroys the ad view and asks the layout for a rollover. The listener
 * notifications and tracking pushes read the layout through a weak reference and do nothing once
 * it is gone.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import com.jallatix.android.JallaTixDeviceInfo;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.service.AdSageAggTrackService;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Subclasses need a public constructor taking (AdSageLayout, AdSageAggRation, String), because
 * createAdapter finds them only by that exact signature.
 */
public abstract class Adapter0 {
	
	/**
	 * Static list handed out by getArrNetworkType; it starts as null.
	 */
	private static ArrayList<Integer> networkTypes = null;
	/**
	 * View created by the subclass. onAdReceived posts it to the layout, and adapterWillDestroy
	 * destroys it only while it is non-null.
	 */
	public ViewGroup adView;
	protected String token = null;
	protected String aggToken = null;
	/**
	 * Set by startTimeout and cleared by cancelTimer; while it is non-null, a timeout may still
	 * fire.
	 */
	Timer timer;
	/**
	 * True while a request awaits its first result. The first success or failure sets it false, so
	 * later callbacks only track and notify instead of rotating or rolling over; startRequest sets
	 * it back to true.
	 */
	boolean requestPending = true;
	protected AdSageAggRation ration;
	protected long startTime = -1;
	/**
	 * Smaller screen dimension in pixels, taken from getAdMaxWidth at construction.
	 */
	protected int maxWidth;
	protected float density;
	protected boolean isPortrait = true;
	/**
	 * Weak handle on the layout, read by every callback, tracker and notifier; each one skips its
	 * work when the reference has been cleared.
	 */
	protected WeakReference<AdSageLayout> layoutRef;
	public Boolean isFirstShowFullScreenAd = true;
	protected boolean isCanceled = false;
	/**
	 * Strong reference to the same layout, used by the constructor to reset the layout's
	 * full-screen ready flag.
	 */
	AdSageLayout layout;

	/**
	 * Captures the layout, ration and token, and samples screen width, orientation and density
	 * once at this point. It also marks the layout's full-screen ad as not ready and resets
	 * isFirstShowFullScreenAd, so each new adapter starts a fresh full-screen cycle.
	 */
	public Adapter0(AdSageLayout adSageLayout, AdSageAggRation ration, String token) {
		this.layoutRef = new WeakReference<AdSageLayout>(adSageLayout);
		this.ration = ration;
		this.token = token;
		this.startTime = System.currentTimeMillis();
		this.maxWidth = getAdMaxWidth();
		this.isPortrait = getOrientation(adSageLayout);
		this.density = getDensity(adSageLayout);
		this.layout = adSageLayout;
		layout.setIsReadyedFullScreenAd(false);
		isFirstShowFullScreenAd = true;
	}

	// Reports whether the named class can be loaded; a missing class gives false.
	private static boolean hasClass(String className) {
		try {
			return Class.forName(className) != null;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	// 生成UnsupportedAdapter
	private static Adapter0 createUnsupportedAdapter(AdSageLayout adSageLayout, AdSageAggRation ration) {
		// Only logs the type and returns null. Callers treat null as unsupported, and the static
		// handle(...) turns it into an exception.
		AdSageAggLog.i("Unsupported ration type: " + ration.type + "@" + "[unknownAdNetwork]");
		return null;
	}
	
	//生成对应Adapter的方法
	private static Adapter0 createAdapter(String className, AdSageLayout layout, AdSageAggRation ration, String token) {
		Adapter0 instance = null;
		try {
			// A subclass that lacks this three-argument public constructor throws
			// NoSuchMethodException, which is swallowed below.
			Constructor<?> constructor = Class.forName(className).getConstructor(new Class[] {AdSageLayout.class, AdSageAggRation.class, String.class});
			Object[] arrayOfObject = { layout, ration, token};
			AdSageAggLog.d("adLayout :" + layout + "ration.key" + ration.key + "ration.name" + ration.name);
			// The subclass constructor runs this class's constructor first, so the layout flags
			// are reset before any subclass setup.
			instance = (Adapter0) constructor.newInstance(arrayOfObject);
			AdSageAggLog.i("生成指定的Adapater", "生成指定的Adapater");
		} catch (ClassNotFoundException e) {
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}
		// Any of the caught reflection failures, including an exception thrown inside the subclass
		// constructor and wrapped in InvocationTargetException, leaves instance as null.
		return instance;
	}

	/**
	 * 根据AdSage的切换策略生成对应的Adapter
	 * 
	 * @param layout
	 * @param ration
	 * @param token
	 */
	public static Adapter0 getAdapter(AdSageLayout layout, AdSageAggRation ration, String token) {
		// Picks the adapter by ration.type. For example, type 3 loads Adapter03 only if that
		// network's SDK view class can be loaded, while type 0 needs no SDK check.
		int type = ration.type;
		Adapter0 localAdapter;
		try {
			// Types with no case, such as 17, 20 to 24, 26 and 29, reach default and give null.
			switch (type) {
			case 0:
				localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter00", layout, ration, token);
				break;
			case 1:
				// Class.forName either returns a class or throws, so a missing SDK does not take
				// the else branch; it goes to the outer ClassNotFoundException catch, which also
				// gives null.
				if (Class.forName("com.google.ads.AdView") != null)
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter01", layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 2:
				// Either SDK class is enough; a missing one is checked without ending the case.
				if (hasClass("cn.domob.android.ads.DomobAdView")
						|| hasClass("cn.domob.android.ads.DomobInterstitialAd")) {
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter02", layout, ration, token);
				} else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 3:
				if (Class.forName("com.adwo.adsdk.AdwoAdView") != null)
					localAdapter = createAdapter(
							"com.jallatix.android.agg.adapter.Adapter03", layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 4:
				if (Class.forName("cn.smartmad.ads.android.SMAdBannerView") != null)
					localAdapter = createAdapter(
							"com.jallatix.android.agg.adapter.Adapter04", layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 5:
				if (Class.forName("com.vpon.adon.android.AdView") != null)
					localAdapter = createAdapter(
							"com.jallatix.android.agg.adapter.Adapter05", layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 6:
				if (Class.forName("com.adchina.android.ads.views.AdView") != null)
					localAdapter = createAdapter(
							"com.jallatix.android.agg.adapter.Adapter06", layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 7:
				if (Class.forName("com.inmobi.androidsdk.IMAdView") != null)
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter07",
							layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 8:
				if (Class.forName("com.suizong.mobile.ads.AdView") != null)
					localAdapter = createAdapter(
							"com.jallatix.android.agg.adapter.Adapter08", layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 9:
				if (Class.forName("com.tencent.exmobwin.banner.TAdView") != null)
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter09",
							layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 10:
				if (Class.forName("net.youmi.android.banner.AdView") != null)
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter10",
							layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 11:
				if (Class.forName("com.wiyun.ad.AdView") != null)
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter11",
							layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 12:
				if (Class.forName("com.rrgame.sdk.RRGScreen") != null)
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter12",
							layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 13:
				if (Class.forName("com.baidu.mobads.AdService") != null)
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter13",
							layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 14:
				if (Class.forName("cn.casee.adsdk.CaseeAdView") != null)
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter14",
							layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 15:
				if (Class.forName("com.millennialmedia.android.MMAdView") != null)
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter15",
							layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 16:
				if (Class.forName("com.allyes.a3.sdk.widget.AdView") != null) {
					AdSageAggLog.e("ALLYES", "com.allyes.a3.sdk.widget.AdView");
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter16",
							layout, ration, token);
				} else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 18:
				if (Class.forName("com.wooboo.adlib_android.WoobooAdView") != null)
					localAdapter = createAdapter(
							"com.jallatix.android.agg.adapter.Adapter18", layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 19:
				if (Class.forName("com.fractalist.sdk.ad.view.FtadBannerView") != null)
					localAdapter = createAdapter(
							"com.jallatix.android.agg.adapter.Adapter19", layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 25:
				if (Class.forName("net.miidi.ad.banner.AdsView") != null)
					localAdapter = createAdapter(
							"com.jallatix.android.agg.adapter.Adapter25", layout, ration, token);
				else
					localAdapter = createUnsupportedAdapter(layout, ration);
				break;
			case 27:
				if (Class.forName("com.huawei.hiad.core.JuAdInit") != null) {
					AdSageAggLog.e("huawei", "com.huawei.hiad.core.JuAdView");
					localAdapter = createAdapter(
							"com.jallatix.android.agg.adapter.Adapter27", layout, ration, token);
				} else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 28:
				if (Class.forName("com.qiang.escore.sdk.view.BannerView") != null)
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter28YJF",
							layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);

				}
				break;
			case 30:
				if (Class.forName("cn.aduu.android.AdView") != null)
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter30",
							layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 31:
				if (Class.forName("com.wqmobile.sdk.WQAdView") != null)
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter31",
							layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			case 32:
				if (Class.forName("cn.guomob.android.GuomobAdView") != null)
					localAdapter = createAdapter("com.jallatix.android.agg.adapter.Adapter32",
							layout, ration, token);
				else {
					localAdapter = createUnsupportedAdapter(layout, ration);
				}
				break;
			default:
				localAdapter = createUnsupportedAdapter(layout, ration);
			}
		} catch (ClassNotFoundException e) {
			// A missing SDK class or adapter class ends here with a null adapter.
			localAdapter = createUnsupportedAdapter(layout, ration);
		} catch (VerifyError e) {
			// A VerifyError raised while loading an SDK or adapter class also gives null instead
			// of propagating to the caller.
			localAdapter = createUnsupportedAdapter(layout, ration);
		}
		return localAdapter;
	}
	
	/**
	 * 获取流量平台类型列表
	 */
	public static ArrayList<Integer> getArrNetworkType() {
		// Returns the shared static list as it is, null until something assigns it.
		return networkTypes;
	}
	
	/**
	 * Lists one ration for each network whose SDK class loads, always starting with type 0. The
	 * order follows the checks below, not the type numbers: for example, 6 comes before 4 and 28
	 * comes last. Only the type field is set on each ration.
	 */
	public static List<AdSageAggRation> getLocalTotalNetwork() {
		// Raw List built as an ArrayList, returned as List<AdSageAggRation>.
		List rations = new ArrayList<AdSageAggRation>();
		AdSageAggRation defaultRation = new AdSageAggRation();
		defaultRation.type = 0;
		rations.add(defaultRation);

		try {
			if (Class.forName("com.google.ads.AdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 1;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}

		try {
			// Class.forName throws when the first class is missing, so the second class is tried
			// only when the first one loads.
			if ((Class.forName("cn.domob.android.ads.DomobAdView") != null)
					|| (Class.forName("cn.domob.android.ads.DomobInterstitialAd") != null)) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 2;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		} catch (ExceptionInInitializerError e) {
			// A class that is present but fails to initialize or link is logged and left out. Only
			// this check and the next one catch these errors; the other checks catch only
			// ClassNotFoundException.
			Log.e("cn.domob.android.ads.DomobAdView", "DomobAdView初始化失败");
		} catch (LinkageError e) {
			Log.e("cn.domob.android.ads.DomobAdView", "DomobAdView初始化失败");
		}

		try {
			if (Class.forName("com.adwo.adsdk.AdwoAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 3;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		} catch (ExceptionInInitializerError e) {
			Log.e("com.adwo.adsdk.AdwoAdView", "AdwoAdView初始化失败");
		} catch (LinkageError e) {
			Log.e("com.adwo.adsdk.AdwoAdView", "AdwoAdView初始化失败");
		}

		try {
			if (Class.forName("com.adchina.android.ads.views.AdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 6;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}

		try {
			if (Class.forName("cn.smartmad.ads.android.SMAdBannerView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 4;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}

		try {
			if (Class.forName("com.vpon.adon.android.AdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 5;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}

		try {
			if (Class.forName("com.inmobi.androidsdk.IMAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 7;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}

		try {
			if (Class.forName("com.suizong.mobile.ads.AdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 8;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}
		
		try {
			if (Class.forName("com.tencent.exmobwin.banner.TAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 9;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}
		
		try {
			if (Class.forName("net.youmi.android.banner.AdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 10;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}
		try {
			if (Class.forName("com.wiyun.ad.AdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 11;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}		
		
		try {
			if (Class.forName("com.baidu.mobads.AdService") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 13;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}
		
		
		try {
			if (Class.forName("cn.casee.adsdk.CaseeAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 14;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}
		
		try {
			if (Class.forName("com.millennialmedia.android.MMAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 15;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}	
		
		
		try {
			if (Class.forName("com.wooboo.adlib_android.WoobooAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 18;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}	
		
		try {
			if (Class.forName("com.fractalist.sdk.ad.view.FtadBannerView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 19;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}	
		
		try {
			if (Class.forName("net.miidi.ad.banner.AdsView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 25;
				rations.add(ration);
			}
		} catch (ClassNotFoundException e) {
		}	
		
		try {
			if (Class.forName("com.huawei.hiad.core.JuAdView") != null) {
				AdSageAggLog.e("doll", "com.huawei.hiad.core.JuAdView");
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 27;
				rations.add(ration);
			}

		} catch (ClassNotFoundException e) {
			// From this check onward, a missing class also prints a stack trace, while the earlier
			// checks stay silent.
			e.printStackTrace();
		}	
		
		try {
			if (Class.forName("com.allyes.a3.sdk.widget.AdView") != null) {
				AdSageAggLog.e("doll", "com.allyes.a3.sdk.widget.AdView");
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 16;
				rations.add(ration);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		try {
			if (Class.forName("cn.aduu.android.AdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 30;
				rations.add(ration);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		try {
			if (Class.forName("com.rrgame.sdk.RRGScreen") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 12;
				rations.add(ration);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		try {
			if (Class.forName("com.wqmobile.sdk.WQAdView") != null) {
				AdSageAggRation ration = new AdSageAggRation();
				ration.type = 31;
				rations.add(ration);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
        try {
            if (Class.forName("cn.guomob.android.GuomobAdView") != null) {
                AdSageAggRation ration = new AdSageAggRation();
                ration.type = 32;
                rations.add(ration);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
		
        try {
            if (Class.forName("com.qiang.escore.sdk.view.BannerView") != null) {
                AdSageAggRation ration = new AdSageAggRation();
                ration.type = 28;
                rations.add(ration);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
		
		// Type 0 is always added, so the list is never empty.
		return rations;
	}
	
	/**
	 * Entry point for one rotation step: builds the adapter for ration.type and starts its
	 * request. A null adapter becomes Exception("Invalid adapter").
	 */
	public static Adapter0 handle(AdSageLayout layout, AdSageAggRation ration, String token) throws Exception {
		Adapter0 adapter = getAdapter(layout, ration, token);
		if (adapter == null) {
			throw new Exception("Invalid adapter");
		}
		AdSageAggLog.d("adapter生成 ;" + "@handle");
		// startRequest runs the subclass's handle() synchronously, before this method returns.
		adapter.startRequest();
		return adapter;
	}

	/**
	 * Subclass hook that issues the SDK request; startRequest tracks any exception it throws as a
	 * failed request.
	 */
	protected abstract void handle()throws Exception;
	
	
	/**
	 * Re-arms requestPending, then calls handle() only while both the layout and its activity are
	 * still reachable; otherwise no request is issued.
	 */
	protected void startRequest() {
		requestPending = true;
		AdSageLayout adsageLayout = layoutRef.get();
		if (adsageLayout != null && adsageLayout.getActivityReference().get() != null) {
			try {
				handle();
			} catch (Exception e) {
				// A throwing handle() is only tracked as a network request without an impression.
				// handleFailure is not called, so no rollover is scheduled and requestPending
				// stays true.
				int displayType = getDisplayType(adsageLayout);
				AdSageAggTrackService.pushAdRequestTrack(adsageLayout.getPublishId(), token, displayType, ration.type);
			}
		}
	}

	/**
	 * Schedules a one-shot TimeoutTask on a new non-daemon Timer. timeout is in seconds, so 15
	 * gives a delay of 15000 ms; the result callbacks cancel it through cancelTimer.
	 */
	protected void startTimeout(int timeout) {
		timer = new Timer(false);
		timer.schedule(new TimeoutTask(this, timeout), timeout * 1000);
	}
	
	/**
	 * destroyAd runs only while adView is set, and adView is cleared afterwards, so repeated calls
	 * destroy the view at most once.
	 */
	public final void adapterWillDestroy() {
		AdSageAggLog.i("准备销毁Adapter @" + "adapterWillDestroy");
		if (adView != null) {
			destroyAd();
			adView = null;
		}
	}
	

	/**
	 * Shared failure path for the timeout task, onRequestFailed and onError. The timer is
	 * cancelled before tracking, the cancelHandle hook runs before the view is destroyed, and the
	 * rollover request comes last.
	 */
	protected void handleFailure() {
		AdSageAggLog.w("广告请求超时或失败 @" + "adapterCancelHandle");
		// Cleared here as well because the timeout task calls this method directly, without going
		// through onRequestFailed.
		requestPending = false;
		cancelTimer();
        // 汇报stat，下同
		trackOnFailedToReceiveAd();
		cancelHandle();
		AdSageAggLog.d("test", String.valueOf(ration.type) + "===========" + ration.requestTime);
		adapterWillDestroy();
		AdSageLayout adsageLayout = layoutRef.get();
		if (adsageLayout != null) {
			Activity activity = (Activity) adsageLayout.getActivityReference().get();
			// Splash layouts get no rollover after a failure; every other size asks the layout for
			// a replacement ad through addRollOverTask.
			if (adsageLayout.getAdSageSize() == AdSageSize.AdSageSize_SplashScreen) {

			} else {
				AdSageAggLog.d("广告请求超时，准备申请补余，@" + "adapterCancelHandle");
				adsageLayout.addRollOverTask();
			}
		}
	}

	/**
	 * Cancelling also drops the reference, so a later call does nothing.
	 */
	protected void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Subclass hook for aborting an SDK request; empty by default and called from handleFailure.
	 */
	protected void cancelHandle() {

	}
	
	/**
	 * Success callback for non-full-screen delivery. The first call of a request finishes the
	 * rotation step, and later calls only track, notify and re-enable clicks.
	 */
	protected void onAdReceived() {
		AdSageLayout layout = (AdSageLayout)layoutRef.get();
		AdSageSize adSageSize = layout != null ? layout.getAdSageSize() : null;
		if (requestPending) {//第一次回调
			requestPending = false;
			AdSageAggLog.w("广告请求成功",
					"onAdapterReceiveAd");
			cancelTimer();
			// If the layout is gone, the timer is already cancelled and requestPending is cleared,
			// so this round ends without tracking or notifying.
			if (layout == null)
				return;
			trackOnReceiveAd();
			// Only the first success also pushes the aggregation request and impression tracks.
			trackAggOnReceiveAd();
			notifyReceiveAd();
			// Types 13 and 7 are not shown through ViewAdRunnable here; every other type has its
			// adView posted to the layout.
			if (ration.type != 13 && ration.type != 7) {
				// Posting through the layout's handler runs the view change on that handler's
				// thread instead of the SDK's callback thread.
				layout.getHandler().post(new AdSageLayout.ViewAdRunnable(layout, adView));
				AdSageAggLog.d("常规切换================================");
			}
			AdSageAggLog.d("广告第一次接收成功,视为本轮切换结束，启动下一轮切换，@[onAdapterReceiveAd]");
			AdSageAggLog.i("@@@@@@@@@@@@@@@@@@@@@一次正式切换结束@@@@@@@@@@@@@@@@@@@");
			// Starts the next rotation once this network has delivered.
			layout.tryNextRotate();
		} else {//后续回调
			if (layout != null)
				layout.setIsCanClick(true);//设为true
			trackOnReceiveAd();
			notifyReceiveAd();
		}
		// Applies only to banner sizes (not full-screen, interstitial or splash) and to types
		// other than 14 and 10. Setting isShowBtn to true makes closeBannerAd run once per layout,
		// not on every success.
		if (layout != null && ration.type != 14 && ration.type != 10
				&& adSageSize != AdSageSize.AdSageSize_FullScreen && adSageSize != AdSageSize.AdSageSize_Interstitial && adSageSize != AdSageSize.AdSageSize_SplashScreen 
				&& layout.isShowBtn == false) {
			layout.closeBannerAd(layout);
			layout.isShowBtn = true;

		}
	}
	/**
	 * Only the first failure of a pending request enters handleFailure and its rollover. A later
	 * failure, such as one after a success, is only tracked.
	 */
	protected void onRequestFailed() {
		if (requestPending) {
			requestPending = false;
			handleFailure();
		}
		else {
			trackOnFailedToReceiveAd();
		}
	}
	
	/**
	 * Full-screen counterpart of onAdReceived. The first call cancels the timer and rotates the
	 * layout before tracking; later calls push the network and aggregation request tracks and
	 * notify again, without rotating.
	 */
	protected void onFullScreenReceived() {
		if (requestPending) {
			requestPending = false;
			cancelTimer();
			AdSageLayout layout = (AdSageLayout) layoutRef.get();
			if (layout != null)
				layout.tryNextRotate();
			trackRequest4FullAd();
			trackAggrequest4FullAd();
			notifyFullScreenReceived();
			AdSageAggLog.d("全屏广告接收成功,视为本轮切换结束，启动下一轮切换，@[onAdapterReceiveAd]");
			AdSageAggLog.i("@@@@@@@@@@@@@@@@@@@@@一次正式切换结束@@@@@@@@@@@@@@@@@@@");
		} else {
			trackRequest4FullAd();
			trackAggrequest4FullAd();
			notifyFullScreenReceived();
		}
	}

	/**
	 * Unlike onRequestFailed, this ignores requestPending, so it tracks a failure, destroys the
	 * view and rolls over even after a success.
	 */
	protected void onError() {
		handleFailure();
	}
	
	/**
	 * Returns the smaller of the device info's screen width and height, so the value does not
	 * depend on orientation: 1080x1920 and 1920x1080 both give 1080, and equal sides give that
	 * same size.
	 */
	public int getAdMaxWidth() {
		int width = JallaTixDeviceInfo.screenWidth;
		int height = JallaTixDeviceInfo.screenHeight;
		int maxWidth = width;
		if (width < height) {
			maxWidth = width;
		}
		else {
			maxWidth = height;
		}
		AdSageAggLog.i("当前屏幕分辨率：", width+"X"+height);
		return maxWidth;
	}
	
	/**
	 * Reads density from the layout's current resources; the DisplayMetrics created first is
	 * replaced by the one those resources return.
	 */
	public float getDensity(AdSageLayout layout) {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = layout.getResources().getDisplayMetrics();
		float density = metrics.density;
		int densityDpi = metrics.densityDpi;
		AdSageAggLog.i("当前屏幕密度为：" + "density=" + density);
		return density;
	}
	
	/**
	 * Maps the layout size to the display code sent with every track: 0 for a banner or a null
	 * layout, 1 for interstitial and full-screen, and 2 for splash.
	 */
	public int getDisplayType(AdSageLayout adsageLayout) {
		int displayType = 0;
		if (adsageLayout != null) {
			if (adsageLayout.getAdSageSize() == AdSageSize.AdSageSize_Interstitial || adsageLayout.getAdSageSize() == AdSageSize.AdSageSize_FullScreen)
				displayType = 1;
			else if (adsageLayout.getAdSageSize() == AdSageSize.AdSageSize_SplashScreen) {
				displayType = 2;
			}
		}
		return displayType;
	}
	
	/**
	 * Only an explicit landscape configuration gives false; portrait, square and undefined
	 * orientations all count as portrait.
	 */
	public Boolean getOrientation(AdSageLayout layout) {
		// 当前屏幕的方向
		boolean isPortrait = true;
		if (layout.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPortrait = false;
			AdSageAggLog.i("当前屏幕方向为：" + "横屏" + this.isPortrait);
		} else {
			isPortrait = true;
			AdSageAggLog.i("当前屏幕方向为：" + "竖屏" + this.isPortrait);
		}
		return isPortrait;
	}
	
	public AdSageAggRation getRation() {
		return ration;
	}

	public String getToken() {
		return token;
	}
	
	/**
	 * This method and the notify methods below do nothing when the layout has been collected or
	 * has no listener, so callers need no null checks.
	 */
	protected void notifyReceiveAd() {
		 AdSageLayout adsageLayout = (AdSageLayout)layoutRef.get(); 
		 if (adsageLayout != null) { 
			 if (adsageLayout.getAdListener() != null) 
			 {
				 AdSageAggLog.d("[notifyOnReceiveAd]获取广告成功，通知listener"); 
				 adsageLayout.getAdListener().onReceiveAd();
			 } 
		 }
	 }
	
	public abstract void showFullAd();
	
	public abstract boolean hasViewSize(AdSageSize adSageSize);
	
	protected void notifyFullScreenReceived() {
		AdSageLayout adsageLayout = (AdSageLayout)layoutRef.get();
		if (adsageLayout != null)
		if (adsageLayout.getAdListener() != null){
			AdSageAggLog.d("获取全屏广告成功，通知listener @[notifyOnReceiveFullScreenAd]");
			adsageLayout.getAdListener().onReceiveFullScreenAd();
		}
	}
	protected void notifyPresentScreen() {
		AdSageLayout adsageLayout = (AdSageLayout)layoutRef.get();
		if (adsageLayout != null)
		 if (adsageLayout.getAdListener() != null){
			 AdSageAggLog.d("点击广告后弹出新activity，通知listener @[notifyOnPresentScreen]");
			 adsageLayout.getAdListener().onPresentScreen();}
	 }
	
	protected void notifyDismissScreen() {
		AdSageLayout adsageLayout = (AdSageLayout)layoutRef.get();
		 if (adsageLayout != null) 
		 {
		 if (adsageLayout.getAdListener() != null) { 
		  AdSageAggLog.d("点击广告弹出的新activity已收起，通知listener @[notifyOnDismissScreen]");
		  adsageLayout.getAdListener().onDismissScreen();
		 } }
	}
	protected void notifySplashDismissed() {
		AdSageLayout adsageLayout = (AdSageLayout)layoutRef.get();
		 if (adsageLayout != null) 
		 {
		 if (adsageLayout.getAdListener() != null) { 
		  AdSageAggLog.d("点击广告弹出的新activity已收起，通知listener @[notifyOnDismissScreen]");
		  adsageLayout.getAdListener().onSplshScreenDismissScreen();
		 } }
	}
	protected void notifySplashLoadFailed(){
		AdSageLayout adsageLayout = (AdSageLayout)layoutRef.get();
		 if (adsageLayout != null) 
		 {
		 if (adsageLayout.getAdListener() != null) { 
		  adsageLayout.getAdListener().onSplashLoadFailed();
		 } }
	}
	protected void notifySplashNotReady(){
		AdSageLayout adsageLayout = (AdSageLayout)layoutRef.get();
		 if (adsageLayout != null) 
		 {
		 if (adsageLayout.getAdListener() != null) { 
		  adsageLayout.getAdListener().onSplshScreenNoReady();
		 } }
	}
	
	protected void notifyFullScreenReady(){
		AdSageLayout adsageLayout = (AdSageLayout)layoutRef.get();
		if (adsageLayout != null) {
			if (adsageLayout.getAdListener() != null) { 
				adsageLayout.getAdListener().onFullScreenReadyed();
			}
			
		}
	}
	
	/**
	 * Subclass hook that releases its SDK view; adapterWillDestroy calls it only while adView is
	 * non-null.
	 */
	protected abstract void destroyAd();
	
	public void setAggToken(String aggToken) {
		this.aggToken = aggToken;
	}
	// 上传聚合相关的请求
	public void trackAggOnFailedToReceiveAd() {
		AdSageLayout adsageLayout = (AdSageLayout) layoutRef.get();
		if (adsageLayout != null) {
			int displayType = getDisplayType(adsageLayout);
			AdSageAggTrackService.pushAggRequestTrack(
					adsageLayout.getPublishId(), token, displayType);
		}
	}

	/**
	 * Aggregation tracks carry no ration.type, while the trackOn... and track...4FullAd methods
	 * below push per-network tracks tagged with ration.type.
	 */
	public void trackAggOnReceiveAd() {
		AdSageLayout adsageLayout = (AdSageLayout) layoutRef.get();
		if (adsageLayout != null) {
			int displayType = getDisplayType(adsageLayout);
			AdSageAggTrackService.pushAggRequestTrack(
					adsageLayout.getPublishId(), token, displayType);
			AdSageAggTrackService.pushAggImpressionTrack(
					adsageLayout.getPublishId(), token, displayType);
		}
	}

	public void trackAggimpression4FullAd() {
		AdSageLayout adsageLayout = (AdSageLayout) layoutRef.get();
		if (adsageLayout != null) {
			int displayType = getDisplayType(adsageLayout);
			AdSageAggTrackService.pushAggImpressionTrack(
					adsageLayout.getPublishId(), token, displayType);
		}
	}

	public void trackAggimpression4FullScreenAd() { // impression needs to
													// double upload
		trackImpression4FullAd();
		trackAggimpression4FullAd();
	}

	public void trackAggrequest4FullAd() {
		AdSageLayout adsageLayout = (AdSageLayout) layoutRef.get();
		if (adsageLayout != null) {
			int displayType = getDisplayType(adsageLayout);
			AdSageAggTrackService.pushAggRequestTrack(
					adsageLayout.getPublishId(), token, displayType);
		}
	}

	public void trackImpression4FullAd() {
		AdSageLayout adsageLayout = (AdSageLayout) layoutRef.get();
		if (adsageLayout != null) {
			int displayType = getDisplayType(adsageLayout);
			AdSageAggTrackService.pushAdImpressionTrack(
					adsageLayout.getPublishId(), token, displayType,
					ration.type);
		}
	}

	/**
	 * Pushes a click track tagged with this network's type and the layout's display code.
	 */
	public void trackOnClickAd() {
		AdSageLayout adsageLayout = (AdSageLayout) layoutRef.get();
		if (adsageLayout != null) {
			int displayType = getDisplayType(adsageLayout);
			AdSageAggTrackService.pushAdClickTrack(
					adsageLayout.getPublishId(), token, displayType,
					ration.type);
		}
	}

	/**
	 * Pushes the same single request track as trackRequest4FullAd, with no matching impression.
	 */
	public void trackOnFailedToReceiveAd() {
		AdSageLayout adsageLayout = (AdSageLayout) layoutRef.get();
		if (adsageLayout != null) {
			int displayType = getDisplayType(adsageLayout);
			AdSageAggTrackService.pushAdRequestTrack(
					adsageLayout.getPublishId(), token, displayType,
					ration.type);
		}
	}

	/**
	 * Counts a request and an impression for this network on every success, whether it is the
	 * first or a later one.
	 */
	public void trackOnReceiveAd() {
		AdSageLayout adsageLayout = (AdSageLayout) layoutRef.get();
		if (adsageLayout != null) {
			int displayType = getDisplayType(adsageLayout);
			AdSageAggTrackService.pushAdRequestTrack(
					adsageLayout.getPublishId(), token, displayType,
					ration.type);
			AdSageAggTrackService.pushAdImpressionTrack(
					adsageLayout.getPublishId(), token, displayType,
					ration.type);
		}
	}

	public void trackRequest4FullAd() {
		AdSageLayout adsageLayout = (AdSageLayout) layoutRef.get();
		if (adsageLayout != null) {
			int displayType = getDisplayType(adsageLayout);
			AdSageAggTrackService.pushAdRequestTrack(
					adsageLayout.getPublishId(), token, displayType,
					ration.type);
		}
	}
}
