/*
 * Appends the clicked item's tag, used as a street, to the activity's current address with one
 * space between them; for example, address "A B" and tag "C" become "A B C".
 */
package com.allavel.user;

import android.view.View;

import com.allavel.common.AppLog;

class CountyItemClickListener implements View.OnClickListener {
		final CountyActivity activity;
		CountyItemClickListener(CountyActivity activity) {
			this.activity = activity;
		}
		public void onClick(View v) {
			String street = v.getTag().toString();
			AppLog.logVerbose("CountyActivity", "Address="+activity.address+" "+street);
			activity.setAddress(activity.address + " " + street);
		}
	}
