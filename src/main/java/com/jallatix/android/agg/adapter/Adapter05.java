/*
 * Adapts the com.vpon.adon.android SDK to Adapter0 for banner sizes. For full-screen, handle()
 * asks the layout to add its rollover task instead of making a request. Otherwise it picks a pixel
 * width and height, builds an AdView with this adapter as listener and ration.key as license key,
 * and starts a timeout. The SDK's receive and failure callbacks report to the base class.
 */
package com.jallatix.android.agg.adapter;

import android.app.Activity;

import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageSize;
import com.vpon.adon.android.AdListener;
import com.vpon.adon.android.AdOnPlatform;
import com.vpon.adon.android.AdView;

public class Adapter05 extends Adapter0 implements AdListener {

	/**
	 * Fields, so a size that matches no branch keeps the values from the previous handle() call,
	 * or 0 on the first call.
	 */
	private int adWidth, adHeight;
		
    public Adapter05(AdSageLayout adsagelayout, AdSageAggRation aggration,
            String version) {
        super(adsagelayout, aggration, version);
    }

    @Override
    public void handle() {
        AdSageLayout adSageLayout = (AdSageLayout)layoutRef.get() ;
        Activity activity = (Activity)adSageLayout.getActivityReference().get();
        AdSageSize adSageSize = adSageLayout.getAdSageSize();
        if(adSageSize==AdSageSize.AdSageSize_FullScreen){
        	adSageLayout.addRollOverTask();
        }else{
        	AdSageAggLog.d("vpon view生成 ;@handle");
        	if(adSageSize==AdSageSize.AdSageSize_Auto){
        		// Auto maps width bands to sizes: e.g. maxWidth 540 falls in 480–719 and yields
        		// 480 by 72, and 1080 yields 720 by 108.
        		if (maxWidth >= 320 && maxWidth < 480) {
        			adWidth = 320;
        			adHeight = 48;
        		} else if (maxWidth >= 480 && maxWidth < 720) {
        			adWidth = 480;
        			adHeight = 72;
        		} else if (maxWidth >= 720) {
        			adWidth = 720;
        			adHeight = 108;
        		}	
        	}else if(adSageSize==AdSageSize.AdSageSize_320X50){
        		adWidth = 320;
    			adHeight = 48;
        	}else if(adSageSize==AdSageSize.AdSageSize_480X75){
				 adWidth = 480;
				 adHeight = 72;
			}else if(adSageSize==AdSageSize.AdSageSize_728X90){
				 // 728X90 is served at 720 by 108, the same as the widest Auto band.
				 adWidth = 720;
				 adHeight = 108;
			}
        	
        	AdSageAggLog.d("Vpon request adWidth = " + adWidth + ", adHeight = " + adHeight, "handle");
        	
        	adView = new AdView(activity, adWidth, adHeight);
        	((AdView)adView).setAdListener(this);
        	((AdView)adView).setLicenseKey(ration.key, AdOnPlatform.CN, false);
        	AdSageAggLog.i("Vpon SDK 版本:" + ((AdView)adView).getVersion(), "handle");
            startTimeout(20);
        }
    }

    @Override
    public boolean hasViewSize(AdSageSize adSageSize) {
        boolean result = false;
        switch (adSageSize) {
            case AdSageSize_320X50:
            case AdSageSize_Auto:
            case AdSageSize_480X75:
            case AdSageSize_728X90:
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void showFullAd() {
        
    }
    
	@Override
	protected void destroyAd() {
		((AdView)adView).setAdListener(null);
	}

	/**
	 * On failure, reports to the base class without removing any view from the layout.
	 */
	public void onFailedToRecevieAd(AdView view) {
		AdSageAggLog.d( "Vpon获取失败 @[onFailedToRecevieAd]");
		this.onRequestFailed();
	}

	public void onRecevieAd(AdView view) {
		AdSageAggLog.d( "Vpon获取成功 @[onRecevieAd]");
		this.onAdReceived();
	}
}
