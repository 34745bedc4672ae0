/*
 * Handles taps on the favorite button. Without a logged-in user it shows a login prompt; otherwise
 * it runs a FavoriteService task through a TaskRunner, choosing removal when the button already
 * reads R.string.alAttention and addition otherwise. The button label is the only state that
 * decides the direction, and the success handlers switch it. Tasks and handlers reach the activity
 * through the handler field.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.common.Asset;
import com.allavel.common.AppLog;
import com.allavel.common.UrlFactory;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.ShareServiceFactory;
import com.allavel.user.UserService;

class FavoriteClickListener2 implements View.OnClickListener {
	final AssetLoadedHandler2 handler;
	final Button button;
	
	FavoriteClickListener2(AssetLoadedHandler2 handler, Button button) {
		this.handler = handler;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		String assetType = handler.activity.asset.getAssetName();
        //加载布局文件
        LayoutInflater inflater = LayoutInflater.from(handler.activity);
        View entryView = inflater.inflate(R.layout.text_entry_dialog, null);
        TextView name_view =  (TextView)entryView.findViewById(R.id.name_view);
        name_view.setText(assetType);

        String username = UserService.getInstance().getUsername();
        // A null or blank username counts as not logged in; OK starts UserService.autoLogin, and
        // Cancel does nothing.
        if (null == username || username.trim().length() == 0) {
        	//如果没有登录
    	    new AlertDialog.Builder(handler.activity)
			.setTitle(handler.activity.getString(R.string.not_login_str))
    		.setPositiveButton(R.string.alert_dialog_ok, new LoginDialogListener(this))
    		.setNegativeButton(R.string.alert_dialog_cancel, new CancelDialogListener2(this))
    		.create()
    		.show(); 	    	   	  
        } else {
        	final Asset subscription = new Asset(handler.activity.asset);
            final TaskRunner t = new TaskRunner(handler.activity.activityContext);
            t.setMessage("同步服务器……");
        	//已经登录取消订阅
        	if (button.getText().equals(handler.activity.getString(R.string.alAttention))) {
        		final Asset[] tmp = {subscription};
        		// Removal wraps the single asset in a one-element array because the delete call
        		// takes an array.
        		t.setWorker(new AddFavoriteTask2(this, tmp));
        		t.setSuccessListener(new RemoveFavoriteSuccessHandler2(this));
        		t.setErrorListener(new RemoveFavoriteErrorHandler2(this));
        		t.execute();
        	} else {
        		//订阅
                t.setWorker(new AddFavoriteTask3(this, subscription));
                
        		t.setSuccessListener(new AddFavoriteSuccessHandler2(this));
        		t.setErrorListener(new AddFavoriteErrorHandler2(this));
        	    t.execute();	        		
        	    		
        		// Sharing is not tied to the success handler; it runs right after execute is
        		// called. For an asset named "X" the text is "追剧了X #视频快手分享# " followed by the URL.
        		String url = UrlFactory.buildUrl(handler.activity.asset.getAssetType(), handler.activity.asset.getKey(), handler.activity.activityContext);
                String msg = "追剧了" + handler.activity.asset.getAssetName() + " #视频快手分享# " + url;
                AppLog.logVerbose("MovieAssetActivity", "favorites text:" + msg);
                ShareServiceFactory.getInstance().syncShares(msg, 2, handler.activity.activityContext, handler.activity.asset.getSmallPhoto());
        	}
        }
	}
    
}
