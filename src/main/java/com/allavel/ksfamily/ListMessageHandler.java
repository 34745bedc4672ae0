/*
 * Applies results of the app-list load on the UI thread. Codes 0 and 1 put the received apps into
 * the adapter, hide the progress bar and show the count, and code 2 shows a network-problem toast.
 * After any message, an empty adapter switches the count text to the no-data message and hides the
 * progress bar.
 */
package com.allavel.ksfamily;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.AppResources;
import com.allavel.common.StringUtils2;

import java.util.List;

class ListMessageHandler extends Handler
{
	final KSFamilyListActivity activity;

	ListMessageHandler(KSFamilyListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		KSFamilyListActivity.AppListAdapter listAdapter = (KSFamilyListActivity.AppListAdapter)this.activity.getListAdapter();
		ProgressBar progressBar = (ProgressBar)this.activity.findViewById(AppResources.IdResources.ksfamily_statusProgress);
		TextView countView = (TextView)this.activity.findViewById(AppResources.IdResources.ksfamily_mode_count);
		switch (message.what)
		{
		case 1:
			// a refresh clears the list, then fills it like a normal load
			this.activity.status = 0;
			listAdapter.clear();
		case 0:
			List list = (List)message.obj;
			if (list != null)
			{
				// status ends equal to the number of apps received, and it also bounds the loop
				// below.
				this.activity.status = list.size();
				for (int i = 0; i < this.activity.status; i++)
					listAdapter.add((KsAppInfo) list.get(i));
			}
			progressBar.setVisibility(View.GONE);
			// Fills {total} in the count template with the adapter size, so twelve apps turn
			// {total} into 12.
			countView.setText(StringUtils2.replace(this.activity.getString(AppResources.StringResources.ksfamily_mode_count), "{total}", "" + listAdapter.getCount()));
			((BaseAdapter)this.activity.getListAdapter()).notifyDataSetChanged();
			break;
		case 2:
			Toast.makeText(this.activity, this.activity.getString(AppResources.StringResources.network_problem), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// This also runs after a failure, so a failed first load still hides the spinner.
		if (listAdapter.getCount() == 0)
		{
			countView.setText(AppResources.StringResources.nodata);
			progressBar.setVisibility(View.GONE);
			if (countView != null)
				countView.setText(this.activity.getString(AppResources.StringResources.nodata));
		}
		super.handleMessage(message);
	}
}
