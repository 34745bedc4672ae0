/*
 * Handles the result of loading a video asset for EpisodeAssetActivity. If the result has no
 * "videoAsset", a retry or go-back dialog opens. Otherwise the callback colors the cloud-share
 * switch from the stored preference. When showDetails is false it also builds the details layout:
 * it inflates the episode layout into the root view, then either shows director, actor, year and
 * category fields for asset type "10", or sets up the first, previous, next and last buttons from
 * the activity's paging state (currPage, totalPage, position, assetKeys, listUrl). Director and
 * actor names are appended to activity.keys and become the entries of the search dialog.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.VideoAsset;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class EpisodeAssetDetailsCallback extends OnSuccessListener {
	
	/**
	 * When true, the layout building is skipped: only the switch color is refreshed and
	 * loadAssetDetails runs.
	 */
	private final boolean showDetails;
	/**
	 * Package-visible so the dialog and search listeners created here can reach the activity.
	 */
	final EpisodeAssetActivity activity;
	
	EpisodeAssetDetailsCallback(EpisodeAssetActivity activity, boolean showDetails) {
		this.activity = activity;
		this.showDetails = showDetails;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> resultData,
			Message message) {
		
		// This local only chooses between the failure dialog and the normal path. The steps below
		// read activity.getAsset() instead.
		VideoAsset asset = (VideoAsset) resultData.get("videoAsset");
		if (asset == null) {
			AlertDialog myAd = new AlertDialog.Builder(context)
	        .setIcon(R.drawable.ksicon)
	        .setTitle(R.string.app_name)
	        .setMessage(R.string.get_videoinfo_fail)
	        .setPositiveButton(R.string.get_videoinfo_retry, new EpisodeAssetRetryClickListener(this))
	        .setNegativeButton(R.string.get_videoinfo_goback, new EpisodeAssetGoBackClickListener(this))
			.create();
			myAd.show();
		} else {
			
			// Only the exact string "false" closes the screen, and a missing key keeps it open.
			// finish() does not end this call, so the steps below still run.
			if ("false".equals((String)resultData.get("lowbitrateModel"))) {
				Toast.makeText(context, activity.getString(R.string.get_videoinfo_nolowbitrateModel), Toast.LENGTH_LONG).show();
				activity.finish();
			}
			if (activity.getAsset() != null) {
				// The switch color is only touched when the setting_cloudshare_machinecode_display
				// string resource is "true".
				if ("true".equals(activity.getString(R.string.setting_cloudshare_machinecode_display))) {
					TextView cloudShare = (TextView)activity.findViewById(R.id.cloudShareSwitch);
					if (cloudShare != null) {
						boolean switchPressed = PreferenceUtil.getBooleanPref(activity.getApplication(), activity.getString(R.string.remote_control_panel_setting_prefername), activity.getString(R.string.remote_control_panel_setting_key_switch), false);
						// The stored value maps red to on and black to off, the same mapping
						// CloudShareSwitchClickListener uses.
						if (switchPressed) {
							cloudShare.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_red));
						} else {
							cloudShare.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_black));
						}
					}
				}

				if (!showDetails) {
					
					activity.initViews();
					
					TextView tvTitle = (TextView) activity.findViewById(R.id.assetName);
					tvTitle.setText(activity.assetPath);
					
					LinearLayout main_layer = (LinearLayout) activity.findViewById(R.id.root);
					LayoutInflater inflater_main = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Because main_layer is passed as the parent, the inflated views are attached
					// to it and the returned view is main_layer itself, so the button lookups
					// below search the whole root.
					View epsodeassetmain = inflater_main.inflate(R.layout.episodeasset_activity, main_layer);
					
					// Type "10" shows the info rows and the search button and hides the llSet
					// paging row. Every other type gets the paging buttons instead.
					if (activity.getAsset().getAssetType().equals("10")) {
						activity.findViewById(R.id.llSet).setVisibility(View.GONE);
						activity.findViewById(R.id.assetDirector).setVisibility(View.VISIBLE);
						activity.findViewById(R.id.assetActor).setVisibility(View.VISIBLE);			
						activity.findViewById(R.id.assetYear).setVisibility(View.VISIBLE);
						activity.findViewById(R.id.assetCategory).setVisibility(View.VISIBLE);
						activity.findViewById(R.id.search_dir_act_btn).setVisibility(View.VISIBLE);
						
					} else {
	
						Button btnPre = (Button) epsodeassetmain.findViewById(R.id.btnPre);
						Button btnNext = (Button) epsodeassetmain.findViewById(R.id.btnNext);
						
						btnPre.setCompoundDrawablesWithIntrinsicBounds(R.drawable.left, 0,0, 0);
						btnNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right,0);
						
						Button btnFirst = (Button) epsodeassetmain.findViewById(R.id.btnFirst);
						Button btnLast = (Button) epsodeassetmain.findViewById(R.id.btnLast);
						
						btnFirst.setCompoundDrawablesWithIntrinsicBounds(R.drawable.first, 0,0,0);
						btnLast.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.last,0);
		
						// All four buttons share the activity's single itemClickListener.
						btnFirst.setOnClickListener(activity.itemClickListener);
						btnNext.setOnClickListener(activity.itemClickListener);
						btnPre.setOnClickListener(activity.itemClickListener);
						btnLast.setOnClickListener(activity.itemClickListener);
						
						// This case covers a lone key on the last page. Example: currPage 3,
						// totalPage 3 and one key, with "desc" in listUrl, enables next and last
						// and disables previous and first.
						if (activity.currPage == activity.totalPage && activity.assetKeys.length == 1) {
		
							LinearLayout llSet = (LinearLayout) activity.findViewById(R.id.llSet);
		
							if (llSet != null) {
								// The literal's equals is false for null, so a null listUrl still
								// reaches the second check.
								if ("".equals(activity.listUrl) || activity.listUrl == null) {
									llSet.setVisibility(View.GONE);
								}
							}
		
							// "desc" is tested before "asc", so a URL containing both takes the
							// desc branch. Page 1, or no listUrl, falls through to the last
							// branch, which disables all four buttons.
							if (activity.currPage != 1 && activity.listUrl != null && activity.listUrl.indexOf("desc") != -1) {
								btnNext.setEnabled(true);
								btnLast.setEnabled(true);
		
								btnPre.setEnabled(false);
								btnFirst.setEnabled(false);
		
							} else if (activity.currPage != 1 && activity.listUrl != null && activity.listUrl.indexOf("asc") != -1) {
								btnNext.setEnabled(false);
								btnLast.setEnabled(false);
		
								btnPre.setEnabled(true);
								btnFirst.setEnabled(true);
		
							} else {
								btnNext.setEnabled(false);
								btnLast.setEnabled(false);
		
								btnPre.setEnabled(false);
								btnFirst.setEnabled(false);
							}
						} else if (activity.position == 0 && activity.currPage == 1) {
		
							if (activity.listUrl.indexOf("desc") != -1) {
		
								btnNext.setEnabled(false);
								btnLast.setEnabled(false);
		
								btnPre.setText(activity.getString(R.string.btnPre));
		
							} else {
								btnPre.setEnabled(false);
								btnFirst.setEnabled(false);
		
								btnNext.setText(activity.getString(R.string.btnNext));
							}
		
						} else if (activity.position == activity.assetKeys.length - 1
								&& activity.currPage == activity.totalPage) {
		
							if (activity.listUrl.indexOf("desc") != -1) {
		
								btnPre.setEnabled(false);
								btnFirst.setEnabled(false);
		
								btnNext.setText(activity.getString(R.string.btnNext));
		
							} else {
								btnNext.setEnabled(false);
								btnLast.setEnabled(false);
		
								btnPre.setText(activity.getString(R.string.btnPre));
							}
		
						} else if (activity.position == 0 && activity.currPage != 1 && activity.assetKeys.length > 20) {
		
							if (activity.listUrl.indexOf("desc") != -1) {
		
								btnNext.setEnabled(false);
								btnLast.setEnabled(false);
		
								btnPre.setText(activity.getString(R.string.btnPre));
		
							} else {
								btnPre.setEnabled(false);
								btnFirst.setEnabled(false);
		
								btnNext.setText(activity.getString(R.string.btnNext));
							}
		
						} else {
							// Any other position enables all four buttons and restores both labels
							// that earlier branches may have left.
							btnNext.setEnabled(true);
							btnPre.setEnabled(true);
							btnFirst.setEnabled(true);
							btnLast.setEnabled(true);
							btnPre.setText(activity.getString(R.string.btnPre));
							btnNext.setText(activity.getString(R.string.btnNext));
						}
						
					}
					
					TextView assetDetailsLabel = new TextView(context);
					activity.applyTextFont(assetDetailsLabel);
					assetDetailsLabel.setText(activity.getString(R.string.assetDetailsLabel));
			        
			        if (activity.getAsset().getAssetType().equals("10")) {
			        	TextView tvDirector = (TextView) activity.findViewById(R.id.assetDirector);
				        // A null personnel1 is shown as an empty value after the label and adds no
				        // keyword.
				        String assetDirector = activity.getAsset().getPersonnel1() != null ? activity.getAsset().getPersonnel1() : "";
				        tvDirector.setText(activity.getString(R.string.assetDirectorLabel)+assetDirector);
				        // A "/"-separated value adds each name as its own keyword, so "A/B" adds
				        // "A" and "B". A value without "/" is added whole. Keywords are appended
				        // to activity.keys.
				        if (!"".equals(assetDirector) && assetDirector.indexOf("/") != -1) {
				        	String[] director = assetDirector.split("/");
				        	for (int i = 0; i < director.length; i++) {
				        		activity.keys.add(director[i]);
				        	}
				        } else if (!"".equals(assetDirector)) {
				        	activity.keys.add(assetDirector);
				        }
				        
				        TextView tvActor = (TextView) activity.findViewById(R.id.assetActor);
				        String assetActor = activity.getAsset().getPersonnel2() != null ? activity.getAsset().getPersonnel2() : "";
				        tvActor.setText(activity.getString(R.string.assetActorLabel)+assetActor);
				        // Java's split keeps inner empty parts, so "A//B" adds "A", "" and "B",
				        // while a trailing "/" adds nothing extra.
				        if (!"".equals(assetActor) && assetActor.indexOf("/") != -1) {
				        	String[] actors = assetActor.split("/");
				        	for (int i = 0; i < actors.length; i++) {
				        		activity.keys.add(actors[i]);
				        	}
				        } else if (!"".equals(assetActor)) {
				        	activity.keys.add(assetActor);
				        }
				        
					    ImageButton btnSearch = (ImageButton)activity.findViewById(R.id.search_dir_act_btn);
						// Items are copied from keys in the same order, so a dialog index matches
						// a keys index. This method only appends to keys and never clears it.
						if (activity.keys != null && activity.keys.size() > 0) {
							final CharSequence[] items = new CharSequence[activity.keys.size()];
							for (int i = 0; i < activity.keys.size(); i ++) {
								items[i] = (CharSequence) activity.keys.get(i);
							}
							
							btnSearch.setOnClickListener(new SearchDirectoryClickListener(this, context, items));
						} else {
							// With no names collected, the search button is hidden.
							btnSearch.setVisibility(View.GONE);
						}	
				        
				        TextView tvYear = (TextView) activity.findViewById(R.id.assetYear);
				        String assetYear = "";
				        // A year of zero or less is shown as an empty value.
				        if (activity.getAsset().getYear() > 0) {
				        	assetYear = activity.getAsset().getYear() + "";
				        }
				        tvYear.setText(activity.getString(R.string.assetYearLabel)+assetYear);
				        
				        TextView tvCategory = (TextView) activity.findViewById(R.id.assetCategory);
				        String assetCategory = "";
				        if (activity.getAsset().getCategory() != null) {
				        	assetCategory = activity.getAsset().getCategory();
				        }
				        tvCategory.setText(activity.getString(R.string.assetCategoryLabel)+assetCategory);
			        } 
			        
			        // The introduction and source rows are filled for every asset type.
			        TextView tvDesc = (TextView) activity.findViewById(R.id.episodeIntroduction);
			        
			        String episodeIntroduction = activity.getAsset().getIntroduction() != null ? activity.getAsset().getIntroduction() : "";
			        
			        tvDesc.setText(episodeIntroduction);
			        
					TextView tvSource = (TextView) activity.findViewById(R.id.episodeSource);
					
					String assetSource = "";
					if (activity.getAsset().getOrigin() != null) {
						assetSource = activity.getAsset().getOrigin();
					}
					tvSource.setText(activity.getString(R.string.assetSourceLabel)+assetSource);		
	        
				}
				
				// This runs after any view setup and for both showDetails values.
				activity.loadAssetDetails();
		        
			} else {
				// The result held an asset but the activity has none, so the callback only logs
				// the intent's assetKey and assetType and shows no dialog.
				AppLog.logVerbose("EpisodeAssetActivity", "asset is null:" + activity.getIntent().getStringExtra("assetKey") + "," + activity.getIntent().getStringExtra("assetType"));
			}
			
		}
	}

}
