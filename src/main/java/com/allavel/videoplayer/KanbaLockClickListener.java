/*
 * Toggles the Kanba screen lock and shows the matching locked or unlocked icon.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.ImageView;

import com.allavel.AppResources;

class KanbaLockClickListener implements View.OnClickListener {
  final KanbaVideoPlayerActivity activity;
  /**
   * The image view whose picture shows the current lock state.
   */
  final ImageView icon;

  KanbaLockClickListener(KanbaVideoPlayerActivity activity, ImageView icon) {
    this.activity = activity;
    this.icon = icon;
  }

  @Override
  public void onClick(View view) {
    // Unlocking shows the controller and schedules its hide. Locking hides it, and gestures then
    // only bring back the lock button.
    if(activity.screenLocked){
      icon.setImageResource(AppResources.DrawableResources.unlocked);
      activity.screenLocked = false;
      activity.showController();
      activity.scheduleControllerHide();
    }else{
      icon.setImageResource(AppResources.DrawableResources.locked);
      activity.screenLocked = true;
      activity.hideController();
    }
    // showLockButton(true) runs in both cases.
    activity.showLockButton(true);
  }
}
