/*
 * Expands or collapses the asset introduction when the arrow image is tapped, using the image's
 * tag as the state.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.common.StringUtils2;

class ToggleIntroListener implements View.OnClickListener {
	final MovieAssetActivity activity;
	final TextView introView;
	
	ToggleIntroListener(
			MovieAssetActivity activity,
			TextView introView) {
		this.activity = activity;
		this.introView = introView;
	}
	
	@Override
    public void onClick(View view) {
            ImageView imageView = (ImageView) view;
            // Tag "show" means this tap shortens the text: it is cut by StringUtils2.truncate at
            // 70, the tag flips to "hide" and the show icon appears. Otherwise the full trimmed
            // text returns with the hide icon.
            if("show".equals(imageView.getTag().toString())){
            	String desc = StringUtils2.truncate(activity.asset.getIntroduction().trim(), 70).trim();		
            	introView.setText(activity.getString(R.string.assetIntroductionLabel) + desc);
            	imageView.setTag("hide");
            	imageView.setImageResource(R.drawable.show);		
			}else{
		    	introView.setText(activity.getString(R.string.assetIntroductionLabel)+activity.asset.getIntroduction().trim());
				imageView.setTag("show");
				imageView.setImageResource(R.drawable.hide);		
			}
        }
}
