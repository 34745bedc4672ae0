/*
 * Runs once the asset load finishes. With an asset present it fills the header, calls vote with
 * "0" and true, builds the episode list URL, loads the first page and wires the favorite button. A
 * null asset, as LoadAssetTask2 may leave it, shows a dialog offering retry or going back instead.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.widget.Button;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.favorite.FavoriteService;

import java.util.Map;

class AssetLoadedHandler2 extends OnSuccessListener {
	final MovieAssetActivity activity;
	
	AssetLoadedHandler2(MovieAssetActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onSuccess(Context appContext, Map<String, Object> params, Message message) {
        if (null != activity.asset) {
        	activity.populateHeader();
        	activity.vote("0", true);
            String listUrl = AppConfig.NEW_ASSETS_URL;
            // Type "12" switches the base list URL; the asset id filter is then appended, so id 42
            // gives the base plus "&fq=id:42".
            if(activity.asset.getAssetType().equals("12")){
            	listUrl = AppConfig.LATEST_ASSETS_URL;
            }
            activity.listUrl = listUrl + "&fq=id:" + activity.asset.getAssetId();

            activity.loadMore();

            //追剧了 按钮
            Button fbtn  = (Button)activity.findViewById(R.id.favorit_button);
            // A non-empty value stored under the asset id in FavoriteService.PREFS_NAME marks the
            // asset as already favorited and picks the R.string.alAttention label.
            String library = PreferenceUtil.getStringPref(activity.getApplication(), FavoriteService.PREFS_NAME, String.valueOf(activity.asset.getAssetId()));

            if(fbtn != null) {
            	if (library != null && !"".equals(library)) {
            		fbtn.setText(activity.getString(R.string.alAttention));
            	} else {
            		fbtn.setText(activity.getString(R.string.attention));
            	}	
            		
            	fbtn.setOnClickListener(new FavoriteClickListener2(this, fbtn));
            }  
        } else {
            new AlertDialog.Builder(appContext)
                .setIcon(R.drawable.ksicon)
                .setTitle(R.string.app_name)
                .setMessage(R.string.get_videoinfo_fail)
                .setPositiveButton(R.string.get_videoinfo_retry, new RetryLoadListener(this))
                .setNegativeButton(R.string.get_videoinfo_goback, new FinishOnCancelListener(this))
                .create().show();
        }
    }

}
