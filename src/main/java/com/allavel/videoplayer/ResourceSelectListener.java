/*
 * Dialog click handler that switches live playback to the chosen source. It looks the tapped name
 * up in resolutionMap. When that variant's play URL differs from currentUrl, it replaces the
 * playlist with that single URL and takes videoType and isRealFilePath from the variant. It then
 * starts playback at index 0 and dismisses the dialog.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;

import com.allavel.common.model.StreamVariant;

class ResourceSelectListener implements DialogInterface.OnClickListener {
	final ResourceDialogHandler owner;
	final String[] resources;
	
	
	ResourceSelectListener(
			ResourceDialogHandler owner,
			String[] resources) {
		this.owner = owner;
		this.resources = resources;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Out-of-range indexes, names missing from the map, and variants without a play URL are
		// ignored, and the dialog stays open.
		if(resources!=null&&which<resources.length){
			
			Log.v(owner.activity.logTag, "resources.length==="+resources.length);
			
			String res =  resources[which];
			if(owner.activity.resolutionMap!=null&&owner.activity.resolutionMap.containsKey(res)) {
				if(owner.activity.resolutionMap.get(res)!=null) {
					//playurl
					String videourl = null;
					
					StreamVariant citem = owner.activity.resolutionMap.get(res);
					if(citem!=null&&citem.getLabel()!=null) {
					
						videourl = citem.getLabel();
					
						// Picking the source already playing does nothing; currentUrl must be
						// non-null when this runs.
						if(!owner.activity.currentUrl.equals(videourl)) {
							  owner.activity.currentUrl = null;
							  
							  ArrayList<String> urls = new ArrayList<String>();
							  urls.add(videourl);
							      
							  owner.activity.currentUrl = videourl;
							  
							  owner.activity.playList.clear();
							  owner.activity.videoType = owner.activity.getVideoTypeCode(citem.getUrl());
							  //设置码流是否是真实播放地址
							  owner.activity.isRealFilePath = citem.getQualityLevel();                              
							  // As filled in by SwitchLiveChannelTask, getLabel holds the play
							  // URL, getUrl the video type text and getName the referer.
							  KanbaVideoPlayerActivity.PlayItem playItem = owner.activity.new PlayItem("", urls.get(0),citem.getName());
							  owner.activity.playList.add(playItem);
							                           
							  owner.activity.startPlayback(0);
							  dialog.dismiss();
						}
					}
				}
			}
		}
	}
}
