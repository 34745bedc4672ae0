/*
 * Animation listener that swaps two layouts when an animation ends: it hides the bottom bar and
 * shows the featured layout.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class KSSwitchAnimationListener implements Animation.AnimationListener {
   final MyKSActivity activity;
   final LinearLayout ksBottomBar;
   final RelativeLayout featuredLayout;

   KSSwitchAnimationListener(MyKSActivity act, LinearLayout ll, RelativeLayout rl) {
      activity = act;
      ksBottomBar = ll;
      featuredLayout = rl;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      // GONE takes the bar out of the layout as well as hiding it.
      ksBottomBar.setVisibility(View.GONE);

      featuredLayout.setVisibility(View.VISIBLE);
   }

   /**
    * Repeat and start events need no action, because only the end of the animation triggers the
    * swap.
    */
   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
