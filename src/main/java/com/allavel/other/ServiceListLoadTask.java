/*
 * Background step of the settings load. It reads the service entries and the system configuration
 * from their application-wide getInstance accessors and publishes them as the results
 * "servicelist" and "systemConfigs".
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.common.ServiceConfig;
import com.allavel.common.ServiceConfig.ServiceEntry;
import com.allavel.common.SystemConfig;
import com.allavel.common.task.TaskWorker;

import java.util.List;
import java.util.Map;

class ServiceListLoadTask extends TaskWorker{

	final PreferenceSettingActivity activity;
	
	ServiceListLoadTask(final PreferenceSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public int doInBackground(Context context, Map<String, Object> queryParams)
			throws Exception {
		// The result keys must match the names the callback reads.
		List<ServiceEntry> servicelist = ServiceConfig.getInstance(activity.getApplication()).getEntries();
		
		SystemConfig systemConfigs = SystemConfig.getInstance(activity.getApplication());
		
		putResult("servicelist", servicelist);
		putResult("systemConfigs", systemConfigs);
		// Always returns 0 when it finishes; a failure shows up only as an exception thrown out of
		// doInBackground.
		return 0;
	}

}
