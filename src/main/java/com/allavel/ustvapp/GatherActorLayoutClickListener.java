/*
 * Moves the activity's view pager to page index 1 when the actor layout that GatherTabBinder wires
 * up is clicked.
 */
package com.allavel.ustvapp;

import android.view.View;

class GatherActorLayoutClickListener implements View.OnClickListener {

	GatherActorLayoutClickListener(GatherTabBinder tabBinder) {
		this.tabBinder = tabBinder;
	}

	@Override
	public void onClick(View view) {
		tabBinder.activity.viewPager.setCurrentItem(1);
	}

	private final GatherTabBinder tabBinder;
}
