/*
 * Updates the check-in list on the UI thread from messages whose obj is an ArrayList of
 * ExchangeInfo. Both message codes hide the footer's loading indicator. Code 0 appends to the
 * static CheckInActivity.adapter. Code 1 appends to the list view's own adapter, stores that
 * adapter in the same static field, and shows or hides the empty-list text by row count. The
 * labeled block decides whether the trailing log runs.
 */
package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.allavel.AppResources.IdResources;
import com.allavel.exchange.info.ExchangeInfo;

import java.util.ArrayList;

/**
 * Handles check-in list messages. Message 0 appends the next page and message 1 shows a page, each
 * carried in obj.
 */
class CheckInMessageHandler extends Handler {

	CheckInMessageHandler(CheckInActivity activity) {
		this.activity=activity;
	}

	/**
	 * Supplies the footer view, the list view and adapter, and the context used to find the
	 * empty-list text view.
	 */
	final CheckInActivity activity;

	@Override
	public void handleMessage(Message msg) {
	    ArrayList<ExchangeInfo> arrList = null;

		// Looked up before the switch so that case 1's catch block can also reach it.
		TextView recommendcontext = (TextView) activity.context.findViewById(IdResources.loadcheckincontext);

		// completed cases leave this block and skip the trailing log
		handled: {
		switch (msg.what) {
		// CheckInLoadThread has fetched the page.
		case 0:
			// set footer status
			activity.footerView.findViewById(IdResources.listLoading).setVisibility(View.GONE);
			Log.v("==MSG_ADD_LIST==", "MSG_ADD_LIST");
			// 内容加载处理
			try {
				// An unchecked cast: if obj is not an ArrayList, the exception lands in the empty
				// catch and the list stays as it was.
				arrList = (ArrayList<ExchangeInfo>) msg.obj;

				if (arrList != null || arrList.size() > 0) {
					// add new comments
					for (int i = 0; i < arrList.size(); i++) {
						// Case 0 appends to the static adapter, which is the one case 1 stores,
						// rather than to the list view's adapter.
						CheckInActivity.adapter.addComment(arrList.get(i));
					}
					CheckInActivity.adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			break handled;
		case 1:
			CheckInActivity.CommentAdapter modelAdapter = (CheckInActivity.CommentAdapter) activity.getListAdapter();
			Log.v("==MSG_SHOW_LIST==", "MSG_SHOW_LIST");
			ArrayList<ExchangeInfo> arrLists = (ArrayList<ExchangeInfo>) msg.obj;
			int totalCount = msg.arg1;

			try {
				if (arrLists != null && arrLists.size() > 0) {
					// add new comment to listview
					for (int index = 0; index < arrLists.size(); index++) {
						modelAdapter.addComment(arrLists.get(index));
					}
					// save adapter
					CheckInActivity.adapter = modelAdapter;
					modelAdapter.notifyDataSetChanged();
				}

				activity.footerView.findViewById(IdResources.listLoading).setVisibility(View.GONE);
				// One is subtracted from the row count before comparing with zero: a count of 1
				// shows the text view, a count of 2 or more hides it, and a count of 0 changes
				// nothing.
				if (activity.getListView().getCount() - 1 == 0) {
					if (recommendcontext.getVisibility() == View.GONE) {
						if (recommendcontext != null) {
							recommendcontext.setVisibility(View.VISIBLE);
						}
					}
				} else if (activity.getListView().getCount() - 1 > 0) {
					if (recommendcontext.getVisibility() == View.VISIBLE) {
						if (recommendcontext != null) {
							recommendcontext.setVisibility(View.GONE);
						}
					}
				}
				// On success, case 1 leaves the labeled block here. After an exception, the catch
				// runs and the plain break below leads on to the trailing log.
				break handled;
			} catch (Exception e) {
				if (recommendcontext.getVisibility() == View.GONE) {
					if (recommendcontext != null) {
						recommendcontext.setText("加载失败");
					}
				}

				Log.v("CheckInActivity", "MSG_SHOW_LIST is Exception ");
			}

			break;

		default:
			break;
		}

		// Reached by message codes other than 0 and 1, and by case 1 after its catch block.
		Log.v("CheckInActivity", "+++++++++arrList is null++++++++++++++++");
		}
		super.handleMessage(msg);
	}

}
