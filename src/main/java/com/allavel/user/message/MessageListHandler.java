/*
 * Main-thread handler that applies the loading thread's results to the conversation adapter. what
 * 0 replaces the list, 1 adds to it, and 2 shows a network-problem notice with the more-data area.
 * After each message, the adapter is told that its data changed.
 */
package com.allavel.user.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allavel.AppResources;

import java.util.List;

class MessageListHandler extends Handler {
	private final UserMessageDetailActivity activity;
	
	MessageListHandler(UserMessageDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		UserMessageDetailActivity.MessageAdapter adapter = (UserMessageDetailActivity.MessageAdapter)activity.getListAdapter();
		// The list is null when what is 2, so only the loading cases read it.
		List<UserMessage> messages =(List<UserMessage>)msg.obj;
		switch (msg.what) {
		case 0:
			// a refresh clears the list, then falls through to add the loaded messages
			adapter.clear();
		case 1:
			activity.findViewById(AppResources.IdResources.loading).
			setVisibility(View.GONE);
			activity.findViewById(AppResources.IdResources.msgLayout).
			setVisibility(View.VISIBLE);
			
			// Adds in reverse, so a loaded list [c, b, a] is appended as a, b, c after any
			// existing rows.
			for (int i = messages.size()-1; i >= 0; i--) {
				adapter.add(messages.get(i));
			}
			break;
		case 2:
			// The retrieving text view may be absent from the layout, hence the null check; the
			// two views below are assumed to be present.
			TextView moreData = (TextView) activity.findViewById(AppResources.IdResources.retrieving);
			if(moreData != null)
				moreData.setText(activity.context.getString(AppResources.StringResources.network_problem));
			activity.findViewById(AppResources.IdResources.pbstatus).
				setVisibility(View.GONE);
			activity.findViewById(AppResources.IdResources.moreData).
				setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		((BaseAdapter)activity.getListAdapter()).notifyDataSetChanged();
		super.handleMessage(msg);
	}
	
}
