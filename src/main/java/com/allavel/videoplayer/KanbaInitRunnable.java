/*
 * Loads the SystemConfig instance into cacheHelper if it is not set yet, then copies its site
 * rules into statHelper. Any exception is printed and swallowed.
 */
package com.allavel.videoplayer;

import com.allavel.common.SystemConfig;

class KanbaInitRunnable implements Runnable {
  final KanbaVideoPlayerActivity activity;

  KanbaInitRunnable(KanbaVideoPlayerActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    try{
      if(activity.cacheHelper == null){
        activity.cacheHelper = SystemConfig.getInstance(activity.getApplication());
        // A null config ends the run and leaves statHelper unchanged.
        if(activity.cacheHelper == null){
          return;
        }
      }
      activity.statHelper = activity.cacheHelper.getSiteRules();
    }catch(Exception e){
      e.printStackTrace();
    }
  }
}
