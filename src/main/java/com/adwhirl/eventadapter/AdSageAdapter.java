/*
 * Shows an AdSage banner inside an AdWhirl layout and reacts to its ad callbacks. initialize
 * builds the banner with a key chosen by network and by the activity's package name, registers
 * this adapter as its listener and adds it to the host layout. Receive and fail callbacks then use
 * the shared rollover flag to decide whether to rotate, refresh or just show the layout. dispose
 * hides and destroys the banner before the base cleanup runs.
 */
package com.adwhirl.eventadapter;

import android.app.Activity;
import android.view.View;

import com.adwhirl.AdWhirlLayout;
import com.jallatix.android.agg.view.AdSageLayout;
import com.jallatix.android.agg.view.AdSageListener;

class AdSageAdapter extends AdAdapter.AdapterBase implements AdSageListener {
  /**
   * Set in initialize and nulled by dispose, so a second dispose skips the teardown.
   */
  private AdSageLayout adSageLayout;

  public AdSageAdapter(AdWhirlLayout adWhirlLayout, Object token) {
    super(adWhirlLayout, token);
  }

  @Override
  public Boolean isAutoRequestNextRotateFullAd() {
    return null;
  }

  @Override
  protected void initialize(Object view) {
    AdWhirlLayout adWhirlLayout = getLayout();
    // With no host layout the banner is never built and adSageLayout stays null.
    if (null == adWhirlLayout) {
      return;
    }

    Activity activity = getActivity();

    adSageLayout = new AdSageLayout(activity,
        AdWhirlKeys.getKey(GmAdWhirlEventHandler.Network.jallatix, activity.getPackageName()));
    // Without this registration none of the callbacks below would reach this adapter.
    adSageLayout.setAdListener(this);

    adWhirlLayout.addView(adSageLayout);

    clearLayout();
    logDebug("adsage->rotateThreadedDelayed");
  }

  @Override
  public void onFailedReceiveAd() {
    logDebug("adsage->onFailedReceiveAd");

    // Rollover happens only while the banner is visible and the flag is still clear; setting the
    // flag stops later failures from rotating again.
    if (isVisible(adSageLayout) && !isRollover()) {
      doRollover();
      setRollover(true);
      logDebug("adsage->doRollover");
    }
    com.umeng.a.a_2.a(getActivity(), "ad_error", "adsage");
  }

  @Override
  public void onReceiveAd() {
    logDebug("adsage->onReceiveAd");
    // Ads that arrive while the banner is not visible are ignored. The first visible ad with the
    // flag clear refreshes and shows the layout and then sets the flag. Later ads only show the
    // layout.
    if (isVisible(adSageLayout)) {
      if (!isRollover()) {
        // The flag is still set below even when the host layout is gone.
        if (null != getLayout()) {
          refresh();

          showLayout();
        }

        setRollover(true);
        logDebug("adsage->resetRollover");
      } else {
        showLayout();
      }
      com.umeng.a.a_2.a(getActivity(), "ad_received", "adsage");
    }
  }

  @Override
  public void onClickAd() {
    logDebug("adsage->onClickAd");
    com.umeng.a.a_2.a(getActivity(), "ad_clicked", "adsage");
  }

  @Override
  public void onPresentScreen() {
    logDebug("横幅广告弹出新界面 @onPresentScreen");
  }

  @Override
  public void onDismissScreen() {
    logDebug("关闭横幅广告弹出的新界面 @onDismissScreen");
  }

  @Override
  public int onCloseFullAd() {
    logDebug("全屏广告被关闭 @onCloseFullAd");
    return 0;
  }

  @Override
  public void onCloseBannerAd() {
    logDebug("Banner广告被关闭============= @onCloseBannerAd");
  }

  @Override
  public void onSplashLoadFailed() {
    
  }

  @Override
  public void onReceiveFullScreenAd() {
    logDebug("获取全屏广告成功 @onReceiveFullScreenAd");
  }

  @Override
  public void onFailedReceiveFullScreenAd() {
    logDebug("获取全屏广告失败 @onFailedReceiveFullScreenAd");
  }

  @Override
  public void onFullScreenPresentScreen() {
    logDebug("全屏广告弹出新界面 @onFullScreenDismissScreen");
  }

  @Override
  public void onFullScreenDismissScreen() {
    logDebug("关闭全屏广告弹出的新界面 @onFullScreenDismissScreen");
  }

  @Override
  public void onFullScreenNoReadyed() {
    
  }

  @Override
  public void onFullScreenReadyed() {
    
  }

  @Override
  public void onSplshScreenDismissScreen() {
    
  }

  @Override
  public void onSplshScreenNoReady() {
    
  }

  @Override
  public void onSplshScreenPresentScreen() {
    
  }

  @Override
  public void dispose() {
    logDebug("adsage->dispose");

    // Both the host layout and the banner must exist for teardown; the base dispose runs in every
    // case.
    if (null != getLayout() && null != adSageLayout) {
      adSageLayout.setVisibility(View.GONE);
      adSageLayout.destroy();
      adSageLayout = null;
    }

    super.dispose();
  }
}
