/*
 * Background worker for seek-bar paging. It moves the activity's page counters for the requested
 * mode, loads that page through loadPage, and reports the outcome as a seekbar_status string plus,
 * on success, the page under result. Mode -1 extends the loaded range downward and 1 extends it
 * upward. Mode 0 reloads the current page only when it lies outside the loaded range.
 */
package com.allavel.common.activity;

import android.content.Context;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

class SeekBarLoadWorker extends TaskWorker{
	final CommonSeekBarListActivity activity;
	final int mode;
	
	SeekBarLoadWorker(CommonSeekBarListActivity activity, int mode){
		this.activity = activity;
		this.mode = mode;
	}
	
	@Override
	public int doInBackground(Context context, Map<String, Object> params)
			throws Exception {
		activity.pageRequested = true;
		activity.pageLoading = false;
		// -1 上一页，1 下一页，0 当前页
		if (mode == -1) {
			AppLog.logVerbose(CommonSeekBarListActivity.TAG, "-1 currPage=" + activity.currentPage
					+ ",Prepage=" + activity.prevPage + ",NextPage="
					+ activity.nextPage);
			activity.prevPage--;
			activity.currentPage = activity.prevPage;
		} else if (mode == 1) {
			AppLog.logVerbose(CommonSeekBarListActivity.TAG, "1 currPage=" + activity.currentPage
					+ ",Prepage=" + activity.prevPage + ",NextPage="
					+ activity.nextPage);
			activity.nextPage++;
			activity.currentPage = activity.nextPage;

		} else if (mode == 0) {
			AppLog.logVerbose(CommonSeekBarListActivity.TAG, "0 currPage=" + activity.currentPage
					+ ",Prepage=" + activity.prevPage + ",NextPage="
					+ activity.nextPage);
			// The current page is already inside the loaded range, so nothing is fetched and
			// status 0 is reported.
			if (activity.currentPage >= activity.prevPage
					&& activity.currentPage <= activity.nextPage) {
				this.putResult("seekbar_status", "" + mode);
				return 0;
			}
		}
		
		if (activity.pageSize == 0)
			activity.pageSize = Integer.parseInt(activity.getString(AppResources.StringResources.pageSize));
		// Pages are 1-based: page 3 with pageSize 20 gives offset 40.
		int offsetStart = (activity.currentPage - 1) * activity.pageSize;

		PageData pageData = null;
		try {
			pageData = activity.loadPage(offsetStart, activity.pageSize);
		} catch(Exception e) {
			// An exception from loadPage is printed and treated as no data, so the error callback
			// is not reached for it.
			e.printStackTrace();
		}
		// An empty or failed load undoes the counter move and reports status 2. For example, with
		// nextPage at 4, a failed next-page load raises it to 5 and then puts nextPage and
		// currentPage back at 4.
		if(pageData == null || pageData.size() == 0) {
			// 没有数据时恢复页码
			if (mode == -1) {
				activity.prevPage++;
				activity.currentPage = activity.prevPage;
			} else if (mode == 1) {
				activity.nextPage--;
				activity.currentPage = activity.nextPage;
			}
			this.putResult("seekbar_status", "2");
		} else {
			this.putResult("result", pageData);
			this.putResult("seekbar_status", "" + mode);
		}
		return 0;
	}
	
}
