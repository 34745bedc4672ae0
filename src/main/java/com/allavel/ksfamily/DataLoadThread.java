package com.allavel.ksfamily;

import android.os.Message;

import com.allavel.common.AppConfig;

import java.util.List;

/**
 * Loads the app list off the UI thread and reports to handler as 0 for a plain load, 1 for a
 * refresh, 2 for a failure.
 */
class DataLoadThread extends Thread
{
	final boolean refresh;
	final KSFamilyListActivity activity;

	DataLoadThread(KSFamilyListActivity activity, boolean refresh)
	{
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void run()
	{
		try
		{
			this.activity.appsByPackage = AppDataService.getInstalledAllavelApps(this.activity.context);
			List<KsAppInfo> apps;
			// Only a refresh or an empty cache goes to the network.
			if (this.refresh)
			{
				AppDataService dataService = new AppDataService();
				apps = dataService.fetchApps(AppConfig.familyDataUrl);
			} else if (AppDataService.apps == null)
			{
				AppDataService dataService = new AppDataService();
				apps = dataService.fetchApps(AppConfig.familyDataUrl);
			} else
			{
				// reuse the list kept from an earlier fetch
				apps = AppDataService.apps;
			}

			// Failures are always posted; data only while dataThreadId still names this thread, so
			// a superseded load drops its list.
			if (apps == null)
			{
				Message errorMessage = Message.obtain(this.activity.handler);
				errorMessage.what = 2;
				errorMessage.sendToTarget();
			}
			else if (this.activity.dataThreadId == getId())
			{
				Message message = Message.obtain(this.activity.handler);
				if (this.refresh)
					message.what = 1;
				else
					message.what = 0;
				message.obj = apps;
				message.sendToTarget();
			}
		} catch (Exception e) {
			Message errorMessage = Message.obtain(this.activity.handler);
			errorMessage.what = 2;
			errorMessage.sendToTarget();
		}
	}
}
