/*
 * Opens AddressActivity on click and then finishes the county activity, so pressing back does not
 * return to it.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

class AddressNextClickListener implements View.OnClickListener {
	
		final CountyActivity activity;

		AddressNextClickListener(CountyActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.startActivity(new Intent(activity.context,AddressActivity.class));
			activity.finish();
		}
	}
