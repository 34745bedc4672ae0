/*
 * Fills the service-entrance ListPreference from the "servicelist" result once ServiceListLoadTask
 * finishes. Each ServiceEntry's name becomes an entry, and its entrance becomes the matching
 * stored value. After that, the activity is registered as a shared-preference listener and the
 * preference is enabled.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.allavel.AppResources.StringResources;
import com.allavel.common.ServiceConfig.ServiceEntry;
import com.allavel.common.task.OnSuccessListener;

import java.util.List;
import java.util.Map;

class ServiceListCallback extends OnSuccessListener{
	
	final PreferenceSettingActivity activity;

	ServiceListCallback(final PreferenceSettingActivity activity){
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Context context, Map<String, Object> results,
			Message msg) {
		List<ServiceEntry> servicelist = (List<ServiceEntry>)results.get("servicelist");
		
		try{
			if (servicelist != null) {
				ListPreference pref = (ListPreference) activity
						.findPreference(activity.getString(StringResources.setting_service_entrance_key));
				CharSequence[] entries = new CharSequence[servicelist.size()];
				CharSequence[] entryValues = new CharSequence[servicelist.size()];
				for (int i = 0; i < servicelist.size(); i++) {
					entries[i] = servicelist.get(i).getName();
					entryValues[i] = servicelist.get(i).getEntrance();
				}
				pref.setEntries(entries);
				pref.setEntryValues(entryValues);
				// With no current entry, the first service is chosen. For example, entries [A, B]
				// set the summary to A and the value to A's entrance. An empty list throws at
				// index 0; the empty catch absorbs it, so registration and enabling are skipped.
				if (pref.getEntry() == null || "".equals(pref.getEntry())) {
					pref.setSummary(entries[0]);
					pref.setValue((String) entryValues[0]);
				} else {
					pref.setSummary(pref.getEntry());
				}

				// Registering after setValue means this registration is not notified of the value
				// written just above.
				PreferenceManager.getDefaultSharedPreferences(activity)
						.registerOnSharedPreferenceChangeListener(activity);
				pref.setEnabled(true);
			}
		}catch(Exception e){
			
		}
	}
	
}
