/*
 * Adapts the net.youmi.android banner SDK to Adapter0. For full-screen, handle() hands off to the
 * layout's rollover task. Otherwise it maps the requested size to an SDK AdSize and initialises
 * AdManager with ration.key and ration.key2. It then creates an AdView with this adapter as
 * listener, posts it behind the current view and starts a timeout. Callbacks report to the base
 * class, and both cancelHandle and the failure path remove the view from the layout.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;

import net.youmi.android.AdManager;
import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;
import net.youmi.android.banner.AdViewLinstener;

public class Adapter10 extends Adapter0 implements AdViewLinstener {
    public Adapter10(AdSageLayout adsagelayout, AdSageAggRation aggration,
            String version) {
        super(adsagelayout, aggration, version);
    }

    @Override
    public void cancelHandle() {
        AdSageLayout adSageLayout = (AdSageLayout)layoutRef.get();
        if (adSageLayout!=null&&adSageLayout.getAdSageSize()!=AdSageSize.AdSageSize_FullScreen) {
            adSageLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adSageLayout, adView));
        }
    }

    @Override
    protected void handle() throws Exception{
        AdSageLayout adSageLayout = (AdSageLayout)layoutRef.get();
        Activity activity = (Activity)adSageLayout.getActivityReference().get();
        AdSageSize adSageSize = adSageLayout.getAdSageSize();
        if (adSageLayout.getAdSageSize()==AdSageSize.AdSageSize_FullScreen) {
            adSageLayout.addRollOverTask();
        } else {
            // Auto starts at 320x50 and switches to 728x90 only when maxWidth exceeds 720 at
            // density 1; e.g. 800 at density 1 gives 728x90, and at 1.5 it stays 320x50. 480X75 is
            // served as 320x50.
            AdSize as = AdSize.SIZE_320x50;
            switch (adSageSize) {
                case AdSageSize_Auto:
                    if (maxWidth == 320 || maxWidth == 480 || maxWidth == 540 || maxWidth == 720){
                        as = AdSize.SIZE_320x50;
                    }
                    if (maxWidth > 720 && density == 1) {
                        as = AdSize.SIZE_728x90;
                    }
                    break;
                case AdSageSize_320X50:
                    as = AdSize.SIZE_320x50;
                    break;
                case AdSageSize_468X60:
                    as = AdSize.SIZE_468x60;
                    break;
                case AdSageSize_480X75:
                    as = AdSize.SIZE_320x50;
                    break;
                case AdSageSize_728X90:
                    as = AdSize.SIZE_728x90;
                    break;
                case AdSageSize_300X250:
                    as = AdSize.SIZE_300x250;
                    break;
            }
            
            if (ration.testMode != 1) {}
            // AdManager is initialised on every non-full-screen handle() call, before the view is
            // built.
            AdManager.getInstance(activity).init(ration.key, ration.key2, false);
            adView = new AdView(activity, as);
            ((AdView)adView).setAdListener(this);
            // Posted to the layout's handler, which adds the view behind the current one.
            adSageLayout.getHandler().post(new AdSageLayout.ViewAdRunnable(adSageLayout, this.adView,
                    AdSageLayout.ViewAdRunnable.PushSubViewType.PushSubViewTypeBehind));
            startTimeout(20);
        }
        
    }

    @Override
    public boolean hasViewSize(AdSageSize adSageSize) {
        boolean result = false;
        switch (adSageSize) {
        case AdSageSize_320X50:
            if (density == 1) {
                result = true;
            }
            break;
        case AdSageSize_468X60:
            if (maxWidth == 800) {
                result = true;
            }
            break;
        case AdSageSize_480X75:
            if (density == 1.5 && maxWidth > 320) {
                result = true;
            }
            break;
        case AdSageSize_728X90:
            if (maxWidth > 720 && density == 1) {
                result = true;
            }
            break;
        case AdSageSize_Auto:
            result = true;
            break;
        case AdSageSize_300X250:
            if(1 == density){
                result = true;
            }
            break;
        }
        return result;
    }

    @Override
    public void showFullAd() {
        
    }
    
    @Override
    protected void destroyAd() {
        // The null check makes a second call do nothing, since the first call clears adView.
        if (adView != null) {
            ((AdView)adView).setAdListener(null);
            adView = null;
        }
    }

	@Override
	public void onFailedToReceivedAd(AdView view) {
		AdSageAggLog.d( "Youmi获取失败", "onConnectFailed");
	    // The view is removed only while the base-class requestPending flag is set;
	    // onRequestFailed is called either way.
	    if (requestPending) {
        	AdSageLayout adSageLayout = (AdSageLayout)layoutRef.get();
            if (adSageLayout!=null) {
                adSageLayout.getHandler().post(new AdSageLayout.RemoveViewRunnable(adSageLayout, adView));
            }
        }
        this.onRequestFailed();
	}

	@Override
	public void onReceivedAd(AdView adView) {
		AdSageAggLog.d( "Youmi获取成功", "onAdViewSwitchedAd");
        this.onAdReceived();
	}

	@Override
	public void onSwitchedAd(AdView adView) {
		
	}
}
