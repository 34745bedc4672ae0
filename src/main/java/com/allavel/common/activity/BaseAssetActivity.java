/*
 * Base activity for screens that show one video asset. On creation it resolves the asset from the
 * shared asset map using the assetKey and assetType intent extras and the application. It then
 * attaches the remote-control listener to its button if the layout has one.
 */
package com.allavel.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.allavel.AppResources;
import com.allavel.CloudShare.CloudShareFileInfo;
import com.allavel.common.VideoAsset;
import com.allavel.common.VideoAssetMap;

import java.util.List;

public class BaseAssetActivity extends Activity
{
	private Context context = null;
	
	private VideoAsset asset = null;
	private String assetKey = null;
	private String assetType = null;
	private List<CloudShareFileInfo> assets = null;
	
	private String tag = "BaseAssetActivity";
	
	public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);   
	     context = this;
	     asset = VideoAssetMap.getInstance().getAsset(getIntent().getStringExtra("assetKey"), getIntent().getStringExtra("assetType"),
					this.getApplication());
	     
	     Button remoteControlBtn = (Button)this.findViewById(AppResources.IdResources.remoteControlPanel_btn);
	     if(remoteControlBtn != null) {
	    	 remoteControlBtn.setOnClickListener(remoteControlListener);	     
	     }
       
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when onCreate attaches it; the listener keeps this activity as its owner.
	 */
	public View.OnClickListener remoteControlListener = new AssetClickListener(this);

	
	
}
