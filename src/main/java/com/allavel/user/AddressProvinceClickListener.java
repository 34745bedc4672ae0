/*
 * Click handler for a province entry: reads the province from the clicked view's tag, opens
 * CountyActivity with it as the "province" extra, then finishes the address screen.
 */
package com.allavel.user;

import android.content.Intent;
import android.view.View;

class AddressProvinceClickListener implements
		android.view.View.OnClickListener {

    final com.allavel.user.AddressActivity activity;

	AddressProvinceClickListener(com.allavel.user.AddressActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String province = v.getTag().toString();
		activity.startActivity(new Intent(activity, CountyActivity.class)
				.putExtra("province", province));
		activity.finish();	
	}

}
