/*
 * Styles a given TextView as the asset-details tab label in one static call. It sets the text from
 * a string resource, a marquee ellipsis, and centered 14 sp normal black text on the tab indicator
 * background, then gives it weighted fill-parent layout parameters.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.allavel.AppResources;

public class AssetLabelStyler {
	public static void applyLabelStyle(final Context context, TextView label) {
		label.setText(context.getString(AppResources.StringResources.assetDetailsLabel));
		label.setEllipsize(TruncateAt.MARQUEE);
        label.setTextSize(14);	        
        label.setTypeface(Typeface.create((String) null, Typeface.NORMAL));	        
        label.setGravity(Gravity.CENTER);
        label.setBackgroundResource(AppResources.ColorResources.tab_indicator_background);
        label.setPadding(3, 6, 3, 6);
        label.setTextColor(Color.BLACK);
        // Both dimensions fill the parent. Weight 1 gives this label an equal share of a
        // horizontal LinearLayout with siblings that have the same weight.
        LayoutParams params = new LinearLayout.LayoutParams(
		          LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT );
        params.setMargins(1, 0, 1, 0);
        params.weight = 1.0F;
        label.setLayoutParams(params);
	}
}
