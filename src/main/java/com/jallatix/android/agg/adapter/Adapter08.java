/*
 * Adapts the com.suizong.mobile.ads SDK to Adapter0 for banner and rectangle ads. For full-screen,
 * handle() hands off to the layout's rollover task. For other sizes it maps the requested size to
 * an SDK AdSize and creates an AdView keyed by ration.key with this adapter as listener. It then
 * loads an AdRequest carrying a test flag and an extras map, and starts a timeout. Callbacks
 * forward receipt, failure, present and dismiss events to the base class, and destroyAd posts the
 * view's destroy call to the layout's handler.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;
import com.suizong.mobile.ads.Ad;
import com.suizong.mobile.ads.AdError;
import com.suizong.mobile.ads.AdListener;
import com.suizong.mobile.ads.AdRequest;
import com.suizong.mobile.ads.AdSize;
import com.suizong.mobile.ads.AdView;

import java.util.HashMap;
import java.util.Map;

public class Adapter08 extends Adapter0 implements AdListener {
    public Adapter08(AdSageLayout adsagelayout, AdSageAggRation aggration,
            String version) {
        super(adsagelayout, aggration, version);
    }

    @Override
    protected void handle() throws Exception {
        AdSageLayout adSageLayout = (AdSageLayout)layoutRef.get();
        Activity activity = (Activity)adSageLayout.getActivityReference().get();
        AdSageSize adSageSize = adSageLayout.getAdSageSize() ;
        if (adSageSize == AdSageSize.AdSageSize_FullScreen) {
            adSageLayout.addRollOverTask();
        } else {
            // Every case yields BANNER except 300X250, which yields PAD_RECT; sizes without a case
            // keep the BANNER default.
            AdSize as = AdSize.BANNER;
            switch (adSageSize) {
                case AdSageSize_Auto:
                    if (maxWidth == 720) {
                        as = AdSize.BANNER;
                    } else {
                        as = AdSize.BANNER;
                    }
                    break;
                case AdSageSize_320X50:
                    as = AdSize.BANNER;
                    break;
                case AdSageSize_468X60:
                    as = AdSize.BANNER;
                    break;
                case AdSageSize_540X84:
                    as = AdSize.BANNER;
                    break;
                case AdSageSize_728X90:
                    as = AdSize.BANNER;
                    break;
                case AdSageSize_300X250:
                    as = AdSize.PAD_RECT;
                    break;
            }
            // isTesting is false only when testMode is 1; e.g. testMode 0 gives true.
            boolean isTesting = ration.testMode == 1?false:true;
            adView = new AdView(activity, as,this.ration.key);
            ((AdView)adView).setAdListener(this);
            AdRequest adRequest = new AdRequest();
            adRequest.setTesting(isTesting);
            // Tags the request with a fixed sdk identifier string through the extras map.
            Map<String, String> extras = new HashMap<String, String>();
            extras.put("sdk", "adSageAgg_L-2.2.4");
            adRequest.setExtras(extras);
            ((AdView)adView).loadAd(adRequest);
            startTimeout(20);
        }
    }

    @Override
    public boolean hasViewSize(AdSageSize adSageSize) {
        boolean result = false;
        switch (adSageSize) {
            case AdSageSize_320X50:
            	if(maxWidth==320){
            		result = true;
            	}
                break;
            case AdSageSize_468X60:
            	if(maxWidth != 800 && maxWidth != 720 && maxWidth != 320 && maxWidth != 540){
            		result = true;	
            	}
                break;
            case AdSageSize_728X90:
            	if(maxWidth == 720){
            		result = true;	
            	}
                break;
             
            case AdSageSize_Auto:
               if(maxWidth !=800){
            	   result = true;	
               }
               break;
            case AdSageSize_300X250:
               if(maxWidth == 320){
            	   result = true;
               }
               break;
            case AdSageSize_540X84:
                if(maxWidth ==  540){
                	result = true;
                }
                break;
   
        }
        return result;
    }
    
    /**
     * The listener is cleared at once, while destroy() is posted to the layout's handler; if the
     * layout is gone, destroy is not called.
     */
    @Override
    protected void destroyAd() {
        ((AdView)adView).setAdListener(null);
        AdSageLayout adSageLayout = (AdSageLayout)layoutRef.get() ;
        if(adSageLayout!=null){
            adSageLayout.getHandler().post(new MobPlateDestroyTask((AdView)adView));
        }
    }
    /**
     * Holds its own reference to the view, so destroy acts on the view captured when posted; the
     * reference is dropped after it runs.
     */
    class MobPlateDestroyTask implements Runnable{
        private AdView adView = null;
        MobPlateDestroyTask(AdView adView){
            this.adView = adView;
        }
        @Override
        public void run() {
            adView.destroy();
            adView = null;
        }
    }
    @Override
    public void showFullAd() {
    	
    }

	/**
	 * Screen dismiss and present events from the SDK are relayed to the base class's notify
	 * methods.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
		this.notifyDismissScreen();
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdError error) {
		// Reports failure first, then removes the view unless the layout is gone or its size is
		// full-screen.
		AdSageAggLog.d("随踪(MobPlate)1.3:获取失败 @onFailedToReceiveAd");
		this.onRequestFailed();
		AdSageLayout adSageLayout = (AdSageLayout)layoutRef.get();
        if (adSageLayout!=null&&adSageLayout.getAdSageSize()!=AdSageSize.AdSageSize_FullScreen) {
            adSageLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(
                    adSageLayout, adView));
        }
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		this.notifyPresentScreen();
	}

	@Override
	public void onReceiveAd(Ad ad, long elapsedTime) {
		AdSageAggLog.d("随踪(MobPlate)1.3:获取成功 @onReceiveAd");
		this.onAdReceived();
	}

}
