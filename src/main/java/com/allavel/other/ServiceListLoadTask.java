package com.allavel.other;

import android.content.Context;
import android.preference.ListPreference;

import com.allavel.AppResources.StringResources;
import com.allavel.common.ServiceConfig;
import com.allavel.common.ServiceConfig.ServiceEntry;
import com.allavel.common.SystemConfig;
import com.allavel.common.task.TaskWorker;

import java.util.List;
import java.util.Map;

/**
 * Loads the service list and system config in the background and hands both to the success
 * callback through putResult.
 */
class ServiceListLoadTask extends TaskWorker{

	final PreferenceSettingActivity activity;
	
	ServiceListLoadTask(final PreferenceSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public int doInBackground(Context context, Map<String, Object> queryParams)
			throws Exception {
		ListPreference pref = (ListPreference) activity
				.findPreference(activity.getString(StringResources.setting_service_entrance_key));
		// Disabled while loading; only ServiceListCallback re-enables it. The result keys must
		// match the names the callback reads.
		pref.setEnabled(false);
		List<ServiceEntry> servicelist = ServiceConfig.getInstance(activity.getApplication()).getEntries();
		
		SystemConfig systemConfigs = SystemConfig.getInstance(activity.getApplication());
		
		putResult("servicelist", servicelist);
		putResult("systemConfigs", systemConfigs);
		return 0;
	}

}
