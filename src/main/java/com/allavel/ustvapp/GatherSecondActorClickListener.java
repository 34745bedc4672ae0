/*
 * Handles a tap on the second tag label by starting SearchActivity with ACTION_SEARCH. The query
 * is that label's text, read at click time, so it is whatever GatherTabBinder last placed there.
 */
package com.allavel.ustvapp;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class GatherSecondActorClickListener implements View.OnClickListener {

	GatherSecondActorClickListener(GatherTabBinder tabBinder, TextView textView){
		this.tabBinder = tabBinder;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		String name = textView.getText().toString();
		if (name != null) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEARCH);				
			intent.putExtra(SearchManager.QUERY, name);
			intent.setClass(tabBinder.activity.context,SearchActivity.class);
			tabBinder.activity.startActivity(intent);	
		}
	}
	
	private final GatherTabBinder tabBinder;
	private final TextView textView;
}
