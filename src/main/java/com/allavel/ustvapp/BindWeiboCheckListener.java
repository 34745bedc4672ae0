/*
 * Checkbox handler that keeps activity.shareList in step with the share targets the user picks.
 * The checkbox tag holds a numeric share type. Checking adds it only when a user is logged in and
 * has a bound share of that type; otherwise a toast appears and the box is unchecked again.
 * Unchecking removes the type.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.allavel.user.ShareItem;
import com.allavel.user.UserService;

import java.util.ArrayList;

class BindWeiboCheckListener implements View.OnClickListener{
	final AssetActivity activity;
	
	BindWeiboCheckListener(AssetActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
    	CheckBox chbWeibo = (CheckBox)v;
    	boolean isCheck = chbWeibo.isChecked();
    	// The tag must be an integer string, or parseInt throws.
    	int weiboName = Integer.parseInt(chbWeibo.getTag().toString());
    	if(isCheck){
    		boolean userExist = false;
    		UserService userService = UserService.getInstance();
    		// The user counts as logged out when the service or its username is null.
    		if(userService!=null && userService.getUsername()!=null){
    			ArrayList<ShareItem> shareItems = userService.getBoundShares();
    			if(shareItems!=null && shareItems.size()!=0){
    				// The type is added once for each matching bound share, so duplicate bound
    				// entries add duplicate strings.
    				for(int i=0; i<shareItems.size(); i++){
    					if(shareItems.get(i).getShareType() == weiboName){
    						userExist = true;
    						activity.shareList.add(weiboName + "");
    					}
    				}
    				if(!userExist){
    					Toast.makeText(activity.self, "你没有绑定该微博", Toast.LENGTH_SHORT).show();
    					chbWeibo.setChecked(false);
    				}
    			}else{
    				Toast.makeText(activity.self, "你没有绑定任何微博", Toast.LENGTH_SHORT).show();
    				chbWeibo.setChecked(false);
    			}
    		}else{
    			Toast.makeText(activity.self, "请先登录", Toast.LENGTH_SHORT).show();
    			chbWeibo.setChecked(false);
    		}
    	}else{
    		activity.shareList.remove(weiboName + "");
    	}
    }
}
