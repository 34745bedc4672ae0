/*
 * Success callback that fills the detail view's tag area. It shows up to two tab names as tappable
 * search labels, or a tip when there are none. When tabPosition is not zero, it fills the left and
 * right columns with tabPosition entries, each a source tab or an ad tab with a random background
 * style. tabPosition and adList are set by GatherTabCountTask.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.model.PlaybackSource;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class GatherTabBinder extends OnSuccessListener {

	GatherTabBinder(GatherViewPagerActivity activity, TextView tagView) {
		this.activity = activity;
		this.tagView = tagView;
	}

	@Override
	public void onSuccess(Context context, Map<String, Object> resultObjects, Message msg) {
		RelativeLayout actorlayout = (RelativeLayout) activity.detailView.findViewById(R.id.actorlayout);
		actorlayout.setOnClickListener(new GatherActorLayoutClickListener(this));
		final TextView firstActor = (TextView) activity.detailView.findViewById(R.id.firstActor);
		final TextView secondActor = (TextView) activity.detailView.findViewById(R.id.secondActor);
		// Both labels are made visible first, so a GONE from an earlier bind is undone before the
		// checks below.
		firstActor.setVisibility(View.VISIBLE);
		secondActor.setVisibility(View.VISIBLE);
		// A null or empty name list hides both labels and shows the no-tab tip instead.
		if (activity.tabNames == null || activity.tabNames.size() <= 0) {
			firstActor.setVisibility(View.GONE);
			secondActor.setVisibility(View.GONE);
			activity.tipLabel.setVisibility(View.VISIBLE);
			activity.tipLabel.setText(activity.getString(R.string.thereisnotab));
		} else {
			activity.tipLabel.setVisibility(View.GONE);
			// Only the first two names are used; a single name hides the second label.
			if (activity.tabNames.size() >= 2) {
				firstActor.setText(activity.tabNames.get(0));
				secondActor.setText(activity.tabNames.get(1));
			} else {
				firstActor.setText(activity.tabNames.get(0));
				secondActor.setVisibility(View.GONE);
			}
		}
		// Listeners are attached even when a label is hidden.
		firstActor.setOnClickListener(new GatherFirstActorClickListener(this, firstActor));
		secondActor.setOnClickListener(new GatherSecondActorClickListener(this, secondActor));
		if (activity.tabPosition == 0) {
			// With no entries, the tag view shows fixed placeholder text and the columns are left
			// as they are.
			tagView.setText("暂无标签");
		} else {
			tagView.setVisibility(View.GONE);
			
			Display display = activity.getWindowManager().getDefaultDisplay();
			// Half of this width minus 20 is used below as each label's maximum width.
			activity.displayWidth = display.getWidth();
			
			int randomStyleTypeNum = GatherViewPagerActivity.tabBackgrounds.length;
			int leftType = 0;
			int rightType = 0;
			
			LinearLayout leftLayout = (LinearLayout) activity.detailView.findViewById(R.id.lefttab);
			LinearLayout rightLayout = (LinearLayout) activity.detailView.findViewById(R.id.righttab);
		
			
			// Both columns are cleared so that binding again does not add duplicate entries.
			leftLayout.removeAllViews();
			rightLayout.removeAllViews();
			
			for (int i=0; i< activity.tabPosition; i++) {
				int adSize = 0;
				if (activity.adList != null) {
					// A null ad list counts as zero ads.
					adSize = activity.adList.size();
				}
				int sourceSize = activity.tabItems.size();
				
				// Picks a style index from 0 up to, but not including, the number of tab
				// backgrounds.
				int randomStyle = (int)(Math.random()*randomStyleTypeNum);
				
				// Avoid repeating the previous style on the same side.
				if (i%2 ==0) { //left
					// Equal to the previous style on that side means 0 becomes 1 and anything else
					// drops by one (3 then 3 gives 2). Both sides start at 0, so a first draw of 0
					// becomes 1.
					if (randomStyle == leftType) {
						if (randomStyle == 0) {
							randomStyle++;
						} else {
							randomStyle--;
						}
					}
					leftType = randomStyle;
					
				} else { // right
					if (randomStyle == rightType) {
						if (randomStyle == 0) {
							randomStyle++;
						} else {
							randomStyle--;
						}
					}
					
					rightType = randomStyle;
				}
				
				View view = View.inflate(activity.context, R.layout.relativead_textview, null);
				
				final TextView downloadTextView = (TextView)view.findViewById(R.id.director_actor);
				
				downloadTextView.setMaxWidth(activity.displayWidth/2 - 20);
				final TextView priceship = (TextView)view.findViewById(R.id.pricelable);
				
				final MarqueeText adname = (MarqueeText)view.findViewById(R.id.adname);  
				
				// Slots with (i+2)%3 == 0, that is i = 1, 4, 7, prefer an ad and fall back to a
				// source; other slots prefer a source and fall back to an ad. For five entries the
				// preference is source, ad, source, source, ad.
				if ((i + 2) % 3 != 0) {
					
					if (sourceSize != 0) {
						// Each slot takes element 0, so every text tab gets the same source and
						// every ad tab the same ad, with i passed along.
						final PlaybackSource source = activity.tabItems.get(0);
						activity.addTextTab(i, source ,downloadTextView, leftLayout, rightLayout, randomStyle, view);
					} else if (adSize != 0) {
						final PlaybackSource ad = activity.adList.get(0);
						activity.addAdTab(i, ad ,adname, downloadTextView, leftLayout, rightLayout, randomStyle, view, priceship);
					}
				} else {
					if (adSize != 0) {
						final PlaybackSource ad = activity.adList.get(0);
						activity.addAdTab(i, ad ,adname, downloadTextView, leftLayout, rightLayout, randomStyle, view, priceship);
					} else if (sourceSize != 0) {
						final PlaybackSource source = activity.tabItems.get(0);
						activity.addTextTab(i, source ,downloadTextView, leftLayout, rightLayout, randomStyle, view);
					}
				}
			}
			
		}

	}
	
	final GatherViewPagerActivity activity;
	private final TextView tagView;

}
