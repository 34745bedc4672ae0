/*
 * Entry point for sharing a video. shareWithLoginPrompt stores the UserService, then either
 * prompts a logged-out user to log in or builds the channel list and shows the channel-choice
 * dialog. A channel tap leads to shareVideo, which posts RecommendDialogTask to the UI thread. The
 * package-private fields are the state that these listeners and tasks read and write.
 */
package com.allavel.shareclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.R;
import com.allavel.common.VideoAsset;
import com.allavel.common.model.IconEntry;
import com.allavel.user.UserService;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
	   
	   
	   /**
	    * Filled once by buildChannelList; the order of its entries decides which position
	    * ShareChannelListener receives.
	    */
	   private List<IconEntry> channels = new ArrayList<IconEntry>();
	   String selectedChannel = "";
	   UserService user;
		Activity activity;
		VideoAsset video;
		List pendingShareTypes = null;
		IWXAPI wxApi;
		/**
		 * remainingBytes starts equal to maxLength, is recomputed by each compose dialog, and is
		 * read by ShareTextWatcher.
		 */
		int maxLength = 274;
		int remainingBytes = 274;
		String dialogTitle = "";
		/**
		 * Preference file holding repeat-share flags. It stays empty for packages other than the
		 * two checked in the constructor.
		 */
		String preferenceName = "";
		/**
		 * Cached WX thumbnail, cleared when a different video is shared.
		 */
		Bitmap thumbnail = null;
		
		public ShareHelper(Activity activity,String title){
			this.activity = activity;
			dialogTitle = title;
			if (activity.getPackageName().equals("com.allavel.vodapp")) {
				preferenceName = activity.getString(R.string.ksvodPreference);
			}
			else if (activity.getPackageName().equals("com.allavel.shortvideo.mv")) {
				preferenceName = activity.getString(R.string.mvPreference);
			}

		}
		
	   /**
	    * Appends the current millis to the prefix, e.g. "2_42_" plus the time. A null prefix gives
	    * the millis alone.
	    */
	   final String appendTimestamp(String oriUid) {
           return oriUid == null ? String.valueOf(System.currentTimeMillis()) : (oriUid + System.currentTimeMillis());
       }

		/**
		 * Builds entries only while the list is empty, so repeated calls keep a single copy. Of
		 * the six entries, the first, second and fifth are added, plus the sixth for two package
		 * names, giving positions 0 to 2 and optionally 3.
		 */
		private void buildChannelList() {
			if (channels != null  && channels.size() == 0) {
				IconEntry entry1 = new IconEntry();
				entry1.setIcon(activity.getResources().getDrawable(
						R.drawable.sinaimg));
				entry1.setLabel(activity.getString(R.string.recomend2sinaweibo));
				
				IconEntry entry2 = new IconEntry();
				entry2.setIcon(activity.getResources().getDrawable(
						R.drawable.tecent));
				entry2.setLabel(activity.getString(R.string.recomend2qqweibo));
				
				IconEntry entry3 = new IconEntry();
				entry3.setIcon(activity.getResources().getDrawable(
						R.drawable.kaixin_light));
				entry3.setLabel(activity.getString(R.string.recomend2kaixin));
				
				IconEntry entry4 = new IconEntry();
				entry4.setIcon(activity.getResources().getDrawable(
						R.drawable.renren_light));
				entry4.setLabel(activity.getString(R.string.recomend2renren));
				
				IconEntry entry5 = new IconEntry();
				entry5.setIcon(activity.getResources().getDrawable(
						R.drawable.qqroom_light));
				entry5.setLabel(activity.getString(R.string.recomend2qqzone));
				
				IconEntry entry6 = new IconEntry();
				entry6.setIcon(activity.getResources().getDrawable(
						R.drawable.weixin));
				entry6.setLabel(activity.getString(R.string.recomend2pengyou));
				
				channels.add(entry1);
				channels.add(entry2);
				channels.add(entry5);
				if (activity.getPackageName().equals("com.allavel.vodapp") || activity.getPackageName().equals("com.allavel.hdtogoapp")) {
					channels.add(entry6);
				}
			 
			}
			
		}


		/**
		 * The adapter wraps the channels list itself, so dialog position N is channels.get(N).
		 */
		private void showChannelDialog(final VideoAsset video,final String contentText,final int shareIndex) {			
			ChannelAdapter adapter = new ChannelAdapter(activity, R.layout.choose_dest, channels);
			new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.choose_recomend))
					.setAdapter(adapter, new ShareChannelListener(this, video, contentText, shareIndex)).show();
		}
		
		/**
		 * runOnUiThread lets this be called from a background thread as well as from a dialog
		 * listener.
		 */
		public void shareVideo(VideoAsset video, String content,
				int shareIndex) {
			activity.runOnUiThread(new RecommendDialogTask(this,video, content, shareIndex));
			
		}

		
		public void shareIfLoggedIn(UserService user, VideoAsset video,
				int shareIndex) {
			shareWithLoginPrompt(user, video, null, null, shareIndex);
			
		}
		
		public void shareWithLoginPrompt(UserService user, VideoAsset video,
				String title, String contentText, int shareIndex) {
			this.user = user;
         	String currentUserName = user.getUsername();
         	 // A null or blank username counts as logged out. A null title falls back to the
         	 // not-logged-in string.
         	 if (currentUserName == null || currentUserName.trim().length() == 0) {
         		
	    	    	 AlertDialog.Builder showDialogForSelfVideo = new AlertDialog.Builder(
	    		     		activity).setTitle(title != null?title:activity.getString(R.string.not_login_str)).setPositiveButton(R.string.alert_dialog_ok,
	 					new ShareOkListener(this)).setNegativeButton(R.string.alert_dialog_cancel,
	 					new ShareCancelListener(this));

	    	    	 showDialogForSelfVideo.create().show();

         	}else{
         		// Must run before showChannelDialog so that the adapter has entries.
         		buildChannelList();
         		showChannelDialog(video, contentText,shareIndex);
			}
			
		}
		
		
		/**
		 * Fills each choose_dest row with the entry's icon and label, inflating a row only when
		 * convertView is null.
		 */
		private class ChannelAdapter extends ArrayAdapter {
			private List<IconEntry> items;
			public ChannelAdapter(Context context, int textViewResourceId,
					List objects) {
				super(context, textViewResourceId, objects);
				items = objects;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				View v = convertView;
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.choose_dest, null);
				}
				IconEntry e = items.get(position);
				if (e != null) {
					ImageView imageview = (ImageView) v
							.findViewById(R.id.imageview);
					if (imageview != null) {
						imageview.setImageDrawable(e.getIcon());
					}
					TextView tt = (TextView) v.findViewById(R.id.edittext);
					if (tt != null) {
						tt.setText(e.getLabel());
					}
				}
				return v;
			}
		}

}
