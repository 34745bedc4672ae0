/*
 * Starts SearchActivity with a SEARCH intent for the person at the picked position in
 * activity.people, and does nothing when that entry is null.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;
import android.content.Intent;

class SourcePickListener implements DialogInterface.OnClickListener {
	final ShowSourcesListener parent;
	
	SourcePickListener(ShowSourcesListener parent) {
		this.parent = parent;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
            String personName = parent.activity.people.get(which);
            Intent it = new Intent();
            if (personName != null) {
                String queryName = personName;
                // Inner spaces become "+", so "first last" is queried as "first+last"; names with
                // no inner space are passed unchanged and untrimmed.
                if (personName.trim().indexOf(" ") != -1) queryName = personName.trim().replace(" ","+");
                it.setAction("android.intent.action.SEARCH");
                it.putExtra("query", queryName);
                it.setClass(parent.activity.activityContext, SearchActivity.class);
                parent.activity.startActivity(it);
            }
    }
}
