/*
 * Hosts a Baidu banner by adding a full-width, content-height RelativeLayout to the AdWhirl
 * layout. That container and its layout params go to an AdService together with a listener that
 * wraps this adapter. dispose hides the container and removes it before the base cleanup.
 */
package com.adwhirl.eventadapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.baidu.mobads.AdService;

public class BaiduAdapter extends AdAdapter.AdapterBase {
  /**
   * Null until initialize runs with a host layout; dispose checks it so removal is skipped
   * otherwise.
   */
  RelativeLayout container;

  public BaiduAdapter(AdWhirlLayout adWhirlLayout, Object token) {
    super(adWhirlLayout, token);
  }

  @Override
  protected void initialize(Object view) {
    logDebug("baidu->init");
    AdWhirlLayout adWhirlLayout = this.getLayout();
    if (null == adWhirlLayout)
      return;

    container=new RelativeLayout(this.getActivity());
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    adWhirlLayout.addView(container,lp);

    BaiduAdapterListener baiduAdapterListener = new BaiduAdapterListener(this);
    // The service attaches its ad view to the container
    new AdService(this.getActivity(), container, lp, baiduAdapterListener);

    this.clearLayout();
    logDebug("baidu->rotateThreadedDelayed");
  }

  @Override
  public void dispose() {
    logDebug("baidu->dispose");
    AdWhirlLayout adWhirlLayout = getLayout();
    // Without a host layout or a container there is nothing to remove, but the base dispose still
    // runs.
    if (null != adWhirlLayout && null != container) {
      container.setVisibility(View.GONE);
      adWhirlLayout.removeView(container);
      logDebug("baidu->removed");
    }

    super.dispose();
  }

}
