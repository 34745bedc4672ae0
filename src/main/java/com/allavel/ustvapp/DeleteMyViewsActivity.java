/*
 * Lists saved favorites so the user can tick and remove them. onCreate reads every entry of the
 * favorites preferences file, parses each value into an Asset, and keeps the usable ones both in
 * the adapter's list and in assetsById under their preference key. The adapter records each row's
 * checkbox in checkBoxes, and the row checkbox listener writes the ticked state into the Asset.
 * The select-all box walks both collections. The delete button removes the keys of ticked assets
 * from the same preferences file, returns RESULT_OK and closes. Cancel returns RESULT_CANCELED
 * without touching storage.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DeleteMyViewsActivity extends ListActivity {

	private static String logTag = "DeleteMyViewsActivity";
    private com.allavel.common.ImageLoader imageLoader = null;
    /**
     * Snapshot of every entry in the favorites file, taken once in onCreate; later changes to the
     * file are not reflected here.
     */
    private Map favorites = null;
    /**
     * Row checkbox views gathered by the adapter as rows are built; select-all can only reach
     * boxes that have been bound at least once.
     */
    ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    /**
     * Maps the preference key to the same Asset object shown in the list, so ticks made in a row
     * are seen by the delete button, which removes by this exact key.
     */
    Map<String, com.allavel.common.Asset> assetsById = new HashMap<String, com.allavel.common.Asset>();

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.detele_myviews_activity);
        
        com.allavel.common.AppLog.logDebug(logTag, "onCreate");
        
        imageLoader =  com.allavel.common.ImageLoader.getInstance();
        
        // The empty view first says retrieving; it is switched to the no-favorites text below when
        // nothing usable was found.
        TextView loadingTV = (TextView)findViewById(android.R.id.empty);
		if (loadingTV != null) {
			loadingTV.setText(getString(R.string.retrieving));
		}

		SharedPreferences settings = getSharedPreferences(com.allavel.user.favorite.FavoriteService.PREFS_NAME, Activity.MODE_PRIVATE);
		favorites = settings.getAll();

		ArrayList<com.allavel.common.Asset> assets = new ArrayList<com.allavel.common.Asset>();
		Iterator iter = favorites.keySet().iterator();
		while (iter.hasNext()) {				
			String key = (String)iter.next();
			// Every stored value is expected to be a JSON string; the cast requires it.
			String value = (String)favorites.get(key);

			com.allavel.common.Asset asset = com.allavel.common.Asset.fromJson(value);
			// Entries that fail to parse (null) or carry status 2 are skipped, so they are neither
			// shown nor deletable from this screen.
			if (asset != null && asset.getStatus() != 2) {
				assets.add(asset);
				assetsById.put(key, asset);
			}
		}

		setListAdapter(new DeleteAssetAdapter(DeleteMyViewsActivity.this, assets));

		com.allavel.common.AppLog.logDebug(logTag, "favorites size="+assets.size());
		CheckBox cbxall = (CheckBox)findViewById(R.id.cbxall);
		// With zero assets the select-all box is hidden, but only when the empty view was found.
		if (assets.size() == 0) {
			if (loadingTV != null) {
				loadingTV.setText(getString(R.string.no_favorites));
				cbxall.setVisibility(View.GONE);
			}
		}
	
		cbxall.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Sets the flag on every listed asset, including rows never scrolled into view,
				// then ticks each recorded box; each box's own listener then writes the same value
				// into the asset it was last bound to.
				if (isChecked) {
					Iterator iter = assetsById.keySet().iterator();
					while (iter.hasNext()) {		
						String key = (String)iter.next();
						com.allavel.common.Asset asset = (com.allavel.common.Asset)assetsById.get(key);
						if (!asset.isChecked()) {
							asset.setChecked(true);
						}
					}

					for (CheckBox cb : checkBoxes) {
						cb.setChecked(true);
					}
				} else {
					// Unticking select-all clears every asset flag and every recorded box the same
					// way.
					Iterator iter = assetsById.keySet().iterator();
					while (iter.hasNext()) {		
						String key = (String)iter.next();
						com.allavel.common.Asset asset = (com.allavel.common.Asset)assetsById.get(key);
						if (asset.isChecked()) {
							asset.setChecked(false);
						}
					}

					for (CheckBox cb : checkBoxes) {
						cb.setChecked(false);
					}			
				}
			}		
		});
		
		settings.edit();

		Button confirmButton = (Button)findViewById(R.id.btnDelete);
		confirmButton.setEnabled(true);
		confirmButton.setOnClickListener(new OnClickListener() { 

        	public void onClick(View v) { 
        		SharedPreferences.Editor editor = getSharedPreferences(
        				com.allavel.user.favorite.FavoriteService.PREFS_NAME, Activity.MODE_PRIVATE).edit();
			    // Example: keys a and b ticked, c not, so a and b are removed and c stays stored.
			    Iterator iter = assetsById.keySet().iterator();
			    while (iter.hasNext()) {				
				    String key = (String)iter.next();
				    com.allavel.common.Asset asset = (com.allavel.common.Asset)assetsById.get(key);
				    if (asset != null && asset.isChecked()) {
				        // The removed key is the stored preference key the asset was read from;
				        // each removal is committed on its own.
				        editor.remove(key).commit();
				    }
			    }				
				
				// RESULT_OK is returned even when nothing was ticked and no key was removed.
				setResult(RESULT_OK, null);
				
				DeleteMyViewsActivity.this.finish();
	        } 
    	} 
    ); 

		Button cancelButton = (Button)findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new OnClickListener() { 

        	public void onClick(View v) { 
            
        		setResult(Activity.RESULT_CANCELED);
	            DeleteMyViewsActivity.this.finish();
	        } 
    	} 
    ); 
}

   @Override
   protected void onListItemClick(ListView l, View v, int position, long id) {
        
		com.allavel.common.AppLog.logDebug(logTag, "Starting AssetActivity at position" + position);
		// Clicks are ignored until the adapter has recorded at least one checkbox.
		if (checkBoxes == null || checkBoxes.size() <= 0) {
			return;
		}
		
		// The checkbox is taken from the clicked row view itself.
		CheckBox cb = (CheckBox) v.findViewById(R.id.cbxasset);
		if (cb == null) {
			return;
		}
		// Flipping the box fires its change listener, which updates that row's asset just as a
		// direct tap would.
		if (cb.isChecked()) {
			cb.setChecked(false);
		} else {
			cb.setChecked(true);
		}
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause and resume calls are paired with the activity lifecycle.
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    
    /**
     * Binds Asset rows and records each row checkbox in checkBoxes for select-all.
     */
    final class DeleteAssetAdapter extends ArrayAdapter<com.allavel.common.Asset> {

    	/**
    	 * Holds the same list object passed to the superclass, so positions here match the
    	 * adapter's.
    	 */
    	private ArrayList items = null;

		public DeleteAssetAdapter(Context context, ArrayList items) { 
			super(context, R.layout.deleteassetrow, items);
			this.items = items;
		}

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            // A row is inflated only when there is no view to reuse.
            if (v == null) {
                LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = li.inflate(R.layout.deleteassetrow, null);
            }
            final com.allavel.common.Asset asset = (com.allavel.common.Asset)this.items.get(position);
            if (asset != null) {
            	
            	final ImageView assetImage = (ImageView)v.findViewById(R.id.assetImage);

            	final CheckBox cb = (CheckBox)v.findViewById(R.id.cbxasset);

            	// Appended once per distinct row checkbox; recycled views are not added again.
            	if (!checkBoxes.contains(cb)) {
            		checkBoxes.add(cb);
            	}

            	cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

        			@Override
        			public void onCheckedChanged(CompoundButton buttonView,
        					boolean isChecked) {
        				asset.setChecked(isChecked);
        			} 
        		});
            	
                TextView topTitleTV = (TextView)v.findViewById(R.id.toptext);
                TextView bottomTitleTV = (TextView)v.findViewById(R.id.categorytext);
                
            	if (asset != null && assetImage != null) {
	            		// The placeholder and the URL tag are set before loading; the callback
	            		// sets the bitmap only if the tag still matches, so a reused row does not
	            		// show an older image. A bitmap returned directly is applied at once.
	            		assetImage.setImageResource(R.drawable.loading90_50);
	            		assetImage.setTag(asset.getImageUrl());
		            	Bitmap orgBitmap = imageLoader.loadBitmapAsync(asset.getImageUrl(), new com.allavel.common.ImageLoader.BitmapCallback() {
			            		public void onBitmapLoaded(Bitmap imageBitmap, String imageUrl){
				            		// Uses this row's own image view, checked against its tag.
				            		if (assetImage != null && assetImage.getTag().equals(imageUrl)){
				            			assetImage.setImageBitmap(imageBitmap);		
				            		}
			            		}
		            	});
		            	
						if(orgBitmap != null){
							assetImage.setImageBitmap(orgBitmap);
						}
						assetImage.setOnClickListener(new OnClickListener() {
							
							// Thumbnail clicks are consumed here and do nothing.
							@Override
							public void onClick(View v) {
							}
						});

	                if (topTitleTV != null) {
	                	String prefix = "";
	                	// Type code 10, 11 or 12 selects the movie, series or variety prefix; any
	                	// other code gets no prefix.
	                	if (asset.getAssetType().equals("10")) {
				           	prefix = getString(R.string.type_movie);
	    			    } else if (asset.getAssetType().equals("11")) {
	    				    prefix = getString(R.string.type_series);
	    			    } else if (asset.getAssetType().equals("12")) {
	    				    prefix = getString(R.string.type_variety);
	    			    }
	    			    topTitleTV.setText(prefix + asset.getAssetName());
	                }
	                if (bottomTitleTV != null) {
	                	bottomTitleTV.setText(asset.getCategory());
	                }
	                
	                TextView voteTV = (TextView)v.findViewById(R.id.bottomtext);
	                if (voteTV != null) {
						// Example: 0.75 shows 75% in the good colour; 0.3 shows 30% in the bad
						// colour; a negative vote shows a dash. intValue truncates, so 0.599 shows
						// 59% in the bad colour.
						double vote = asset.getVote();
						String voteText = "-";
						if (vote >= 0.6) {
							voteText = String.valueOf((new Double((vote) * 100).intValue()))+"%";
							voteTV.setTextColor(getResources().getColor(R.color.good_vote_color));
						} else if (vote >= 0) {
							voteText = String.valueOf((new Double((vote) * 100).intValue()))+"%";
							voteTV.setTextColor(getResources().getColor(R.color.bad_vote_color));
						} else {
							voteTV.setTextColor(getResources().getColor(R.drawable.white));
						}
	                	voteTV.setText(voteText);
	                }
				
            	} else {
            		v = null;
            	}
             }
            
            return v;
          }
        }
    
}
