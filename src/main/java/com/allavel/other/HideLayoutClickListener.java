/*
 * Toggles the check-in and comment input panel. A click shows a hidden layout and switches the
 * arrow to the up image, or hides a visible layout and shows the down image.
 */
package com.allavel.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allavel.AppResources;

//隐藏签到/评论layout的监听器
class HideLayoutClickListener implements View.OnClickListener {
	
	final CheckInActivity activity;

	HideLayoutClickListener(CheckInActivity checkInActivity) {
		this.activity = checkInActivity;
	}

	@Override
	public void onClick(View v) {
		try {
			ImageView hide_img = (ImageView) activity.findViewById(AppResources.IdResources.hideconent);		
			LinearLayout inputHideLayout = (LinearLayout) activity.findViewById(AppResources.IdResources.hidelinear);
			// A layout that is INVISIBLE is left unchanged, and a view that cannot be found ends
			// in the catch, so the click does nothing.
			if(inputHideLayout.getVisibility()==View.GONE){
				if(inputHideLayout!=null){
					hide_img.setImageResource(AppResources.DrawableResources.hidecheckin_up);
					inputHideLayout.setVisibility(View.VISIBLE);
				}
			}else if(inputHideLayout.getVisibility()==View.VISIBLE){
				if(inputHideLayout!=null){
					hide_img.setImageResource(AppResources.DrawableResources.hidecheckin_down);
					inputHideLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}
	}
}
