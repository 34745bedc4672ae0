/*
 * Applies a page-load result to CommonSeekBarListActivity's list. The data map holds a PageData
 * under "result" and a mode string under "seekbar_status". Mode 0 replaces the list, or only
 * scrolls to the page if currentPage is already loaded; mode 1 appends and mode -1 prepends. After
 * that, the callback recomputes the page count and the visible item range, updates both seek bars,
 * clears pageRequested, signals hideHandler, schedules hiding, applies the min_total_seek_pages
 * threshold and hands everything to onDataLoaded.
 */
package com.allavel.common.activity;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.task.OnSuccessListener;

import java.util.Map;

class SeekResultCallback extends OnSuccessListener {
	
	final CommonSeekBarListActivity activity;
	
	SeekResultCallback(CommonSeekBarListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(Context context, Map<String, Object> data, Message msg) {
		CommonSeekBarListActivity.SeekBarItemAdapter adapter = (CommonSeekBarListActivity.SeekBarItemAdapter) activity.getListAdapter();
		
		PageData commonResultSet = (PageData) data.get("result");
		// The status arrives as a string, so a missing or non-numeric value throws here before the
		// list changes. Values other than 0, 1 and -1 go straight to the shared updates below.
		switch(Integer.parseInt((String) data.get("seekbar_status"))) {
			case 0: {
				AppLog.logVerbose("#################", "commonResultSet = "+commonResultSet);
				
				// If the wanted page is already loaded, the list scrolls to that page's first row
				// instead of reloading. For example, prevPage 2, currentPage 4 and pageSize 10
				// select row 20.
				if (activity.currentPage >= activity.prevPage && activity.currentPage <= activity.nextPage) {
					int selection = (activity.currentPage-activity.prevPage)*activity.pageSize;
					activity.getListView().setSelection(selection);
					activity.enabled = true;
					break;
				}
				// Otherwise the loaded range shrinks to this single page, and the list is rebuilt
				// from the result.
				activity.pageLoading = true;
				activity.prevPage = activity.currentPage;//设置初始页
				activity.nextPage = activity.currentPage;//设置最后页
				activity.progressValue = 0;				
				
				adapter.clear();
				if (commonResultSet!=null && commonResultSet.size()>0) {
					activity.progressValue = commonResultSet.getPageCount();	//resultSet中存储的pageCount的值实际上是查询结果的总条数				
					for (int i=0;i<commonResultSet.size();i++) {                  
						adapter.add(commonResultSet.getItem(i));
					}
				}				
				
				((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
				activity.getListView().requestFocus();
				break;
			}       
			case 1: { //加载下面资讯				
				if (commonResultSet!=null && commonResultSet.size()>0) {
					activity.progressValue = commonResultSet.getPageCount();				
					for (int i=0;i<commonResultSet.size();i++) {
						adapter.add(commonResultSet.getItem(i));
					}			
					((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
					// The result's total count is replaced with the number of items now in the
					// list.
					commonResultSet.setTotalCount(activity.getItemCount());
				}				
				break;
			}			
			case -1: { //加载上面资讯
				if (commonResultSet!=null && commonResultSet.size()>0) {
					activity.progressValue = commonResultSet.getPageCount();
					// Inserting each item at position 0, starting from the last one, keeps the new
					// page in its original order above the existing rows.
					for (int i=commonResultSet.size()-1;i>=0;i--) {
						adapter.insert(commonResultSet.getItem(i), 0); 
					}				
					((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
					// When the inserted block holds pageSize items, this selects the block's last
					// row, which keeps the view close to where it was.
					activity.getListView().setSelection(activity.pageSize-1);
					commonResultSet.setTotalCount(activity.getItemCount());
				}
				break;
			}	
		}	    
		
		// prevPage is lowered to currentPage if needed. Then from and to give the 1-based item
		// range covered by the loaded pages, with to capped at the total. For example, prevPage 2,
		// nextPage 3, pageSize 10 and a total of 25 give from 11 and to 25.
		activity.prevPage = activity.prevPage > activity.currentPage ? activity.currentPage : activity.prevPage;
		int from = (activity.prevPage-1)*activity.pageSize+1;
		int to = activity.nextPage*activity.pageSize > activity.progressValue ? activity.progressValue : activity.nextPage*activity.pageSize;
		// Ceiling division turns the total item count into a page count: 25 items at 10 per page
		// gives 3.
		activity.progress = (activity.progressValue+activity.pageSize-1)/activity.pageSize;
		
		if (activity.seekBar!=null) {
			activity.seekBar.setMax(activity.progress);
			// The vertical bar counts from the bottom, so its position is the page count minus
			// currentPage; page 1 of 3 sits at position 2.
			activity.seekBar.setProgress(activity.progress-activity.currentPage);
		}		
		if (activity.horizontalSeekBar!=null) {
			activity.horizontalSeekBar.setMax(activity.progress);
			// The horizontal bar shows the page number directly, with page 0 shown as 1.
			activity.horizontalSeekBar.setProgress(activity.currentPage==0?1:activity.currentPage);	
		}	
		
		// Clearing this flag lets the seek listeners set currentPage and start loads again.
		activity.pageRequested = false;//置页请求标志为false
		Message.obtain(activity.hideHandler).sendToTarget();
		
		if (activity.seekBar!=null && activity.seekBar.getVisibility() == View.GONE && activity.progress>1) {
			activity.seekBar.setVisibility(View.VISIBLE);
			activity.seekBarHandler.scheduleHide(1000);
		}
		if (activity.horizontalSeekBar!=null && activity.horizontalSeekBar.getVisibility() == View.GONE && activity.progress>1) {
			activity.horizontalSeekBar.setVisibility(View.VISIBLE);
			activity.seekBarHandler.scheduleHide(1000);
		}
		
		if (activity.seekBarHandler!=null) {
			activity.seekBarHandler.scheduleHide(1000);
		}			
		try {
			// The threshold is read from a string resource. If it does not parse, scrollState
			// keeps its earlier value.
			activity.scrollState = Integer.parseInt(activity.getString(AppResources.StringResources.min_total_seek_pages));
		} catch(Exception ex) {
			AppLog.logVerbose(CommonSeekBarListActivity.TAG, "min_total_seek_pageis wrong");
		}
		
		// Bars are hidden when the page count is at or below the threshold, even if they were made
		// visible just above.
		if (activity.seekBar!=null && activity.seekBar.getVisibility()==View.VISIBLE && activity.progress<=activity.scrollState) {
			activity.seekBar.setVisibility(View.GONE);
		}
		if (activity.horizontalSeekBar!=null && activity.horizontalSeekBar.getVisibility()==View.VISIBLE && activity.progress<=activity.scrollState) {
			activity.horizontalSeekBar.setVisibility(View.GONE);
		}		
			
		try {
			// Exceptions from the subclass hook are printed rather than passed on.
			activity.onDataLoaded((BaseAdapter) activity.getListAdapter(), commonResultSet, activity.currentPage, from, to);
		} catch(Exception ex) {
			ex.printStackTrace();
		}		
	}	
}
