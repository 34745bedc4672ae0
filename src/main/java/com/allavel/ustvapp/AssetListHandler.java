/*
 * Main-thread handler that merges the results posted by AssetListLoadThread into the asset list
 * and then refreshes the paging state shared with the activity. msg.what is the load direction (1
 * appends the next page, -1 prepends the previous page, 0 jumps to activity.currentPage), or 2 for
 * a network error and 3 for a failed load. After the switch it recomputes totalPages, updates the
 * status and page labels, and sets the seek bar's range and visibility. It also clears
 * loadingPending and isLoading, which lets the scroll and seek listeners start another load.
 */
package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.AssetSearchResult;
import com.allavel.common.PlayConfig;
import com.allavel.common.VerticalSeekBar;

class AssetListHandler extends Handler {
	final AssetListActivity activity;

    AssetListHandler(AssetListActivity _act)
    {
        activity = _act;
    }

	@Override
	public void handleMessage(Message msg) {

        // The list adapter must be an AssetListActivity.AssetAdapter, or this cast throws.
        AssetListActivity.AssetAdapter adapter = (AssetListActivity.AssetAdapter)activity.getListAdapter();
        TextView label = (TextView) activity.findViewById(R.id.Status);
        activity.hideLoading();
        
        // The seek bar is looked up again on every message and stored on the activity, where the
        // scroll and seek listeners read it.
        activity.seekBar = (VerticalSeekBar) activity
				.findViewById(R.id.verticalSeekBar);
        
        // obj is null for error messages, and for direction 0 when the target page was already
        // loaded and no fetch was made.
        AssetSearchResult result = (AssetSearchResult) msg.obj;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.assetList).getLayoutParams();
        // Only page 1 gets the top margin; other pages keep whatever margins the list already has.
        if(activity.currentPage==1)
            params.setMargins(0, activity.topMargin, 0, 0);
        activity.findViewById(R.id.assetList).setLayoutParams(params);
             
        switch (msg.what) {
            case 1: // success then insert result to adapter
            {
                if (result != null) {
                	// Next-page rows go after the existing rows, and totalCount is taken fresh
                	// from the server.
                	activity.totalCount = result.getTotalCount();
                    for (int i=0; i<result.getCount(); i++)
                        adapter.add(new PlayConfig(result.getItem(i), activity.getApplication()));
                }
                        
                BaseAdapter aa = (BaseAdapter)activity.getListAdapter();
                aa.notifyDataSetChanged();
                break;
            }
            
            case 0: // success then refresh and insert id result to adapter.
            {
            	// Target page is already inside the loaded window, so the list only scrolls.
            	// Example: prevPage 3, nextPage 5, currentPage 4, itemsPerPage 20 gives offset
            	// (4-3)*20 = 20.
            	if (activity.currentPage>=activity.prevPage && activity.currentPage<=activity.nextPage) {
            		int listviewPage = activity.currentPage - activity.prevPage;
            		int offset = listviewPage*activity.itemsPerPage;
            		activity.getListView().setSelection(offset);
            	} else {
            		// Otherwise the window collapses to the single current page and the list is
            		// replaced. dataReset stops the scroll listener from arming a previous-page
            		// load until scrolling goes idle.
            		activity.dataReset = true;
            		activity.prevPage = activity.currentPage;
            		activity.nextPage = activity.currentPage;
            		
            		label.setText(R.string.redata);
                	activity.totalCount = 0;
                    adapter.clear();
                    if (result != null) {
                    	activity.totalCount = result.getTotalCount();
                        for (int i=0; i<result.getCount(); i++)
                            adapter.add(new PlayConfig(result.getItem(i), activity.getApplication()));
                    }
                    
                    ((BaseAdapter)activity.getListAdapter()).notifyDataSetChanged();
                    if(activity.dataReset){
                    	// Return the list to its first row if it was left scrolled down.
                    	if(activity.getListView().getFirstVisiblePosition() != 0){
                    		activity.getListView().setSelection(0);
                    	}
                    }
            	}
            	break;
            }
            
            case -1: // success then insert id result to adapter.
            {
            	if (result!=null) {
                    activity.totalCount = result.getTotalCount();
                    // Items are inserted at index 0 in reverse order, so they end up above the old
                    // rows in server order. Example: A,B,C are inserted as C, then B, then A,
                    // which gives A,B,C.
                    for (int i = result.getCount()-1; i>=0; i--)
                        adapter.insert(new PlayConfig(result.getItem(i), activity.getApplication()), 0);
                }
            	BaseAdapter aa2 = (BaseAdapter)activity.getListAdapter();
                aa2.notifyDataSetChanged();
                // Selecting the last row of the new page keeps the view near the old boundary
                // instead of jumping to the top.
                activity.getListView().setSelection(activity.itemsPerPage - 1);
            	break;
            }
                
            case 2: //handle error
            	// With nothing loaded, the "more data" button is the only way to retry.
            	if (activity.getListAdapter().getCount() == 0){
                	((Button) activity.findViewById(R.id.moreData)).setVisibility(View.VISIBLE);
            	}
                    
                Toast.makeText(activity, activity.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
                activity.contentView.findViewById(R.id.listLoading).setVisibility(View.GONE);
                
                // The retry button appears only when the list holds more than two rows.
                if(activity.getListView().getCount() > 2)
                	activity.contentView.findViewById(R.id.btnredata).setVisibility(View.VISIBLE);
                    
                break;
            
            case 3: // process load failed
            	activity.onLoadFailed();
            	break;
        }

        // Error messages already did this for listLoading and may have shown btnredata, so the
        // hiding here is skipped for them.
        if(msg.what != 2){
            activity.contentView.findViewById(R.id.listLoading).setVisibility(View.GONE);
        	activity.contentView.findViewById(R.id.btnredata).setVisibility(View.GONE);
        }
               
        //显示当前载入的页码
        activity.prevPage = activity.prevPage > activity.currentPage ? activity.currentPage : activity.prevPage;
        // prevPage is clamped to currentPage first. Example: prevPage 2, nextPage 3, itemsPerPage
        // 20, totalCount 55 gives 21 to min(60, 55) = 55, shown as "21-55/55".
        int prevLoadItems = (activity.prevPage-1)*activity.itemsPerPage + 1;
        int nextLoadItems = activity.nextPage*activity.itemsPerPage > activity.totalCount ? activity.totalCount : activity.nextPage*activity.itemsPerPage;
        if(label != null)
            label.setText("已加载" + prevLoadItems + "-" + nextLoadItems + "/" + activity.totalCount + "条资源");
        
        //如果没有获取到新数据，则显示“没有搜索到资源”
        if(adapter.getCount() == 0 && label != null){
            // An empty adapter overrides the range text with the no-data message.
            label.setText(activity.activity.getString(R.string.noselectdata));
        }
        	
        activity.delayer.postDelay(1000);
        // These flags are cleared only here; the load thread sets loadingPending before fetching.
        activity.isLoading = false;
        // Ceiling division: totalCount 41 with 20 per page gives (41+19)/20 = 3. itemsPerPage must
        // be non-zero, and the load thread fills it in.
        activity.totalPages = (activity.totalCount + activity.itemsPerPage - 1) / activity.itemsPerPage; 
        activity.seekBar.setMax(activity.totalPages);
		// The bar is inverted: progress = totalPages - currentPage, so totalPages 5 and page 2
		// give progress 3. PageSeekBarListener reverses this mapping.
		activity.seekBar.setProgress(activity.totalPages - activity.currentPage);
        activity.loadingPending = false;
        //设置当前的页码
        TextView loadingView = (TextView)activity.findViewById(R.id.Loading);
        loadingView.setText("第" + activity.currentPage + "页 ");
       
        //控制seek bar的显示隐藏
        if(!activity.isSearchMode && activity.seekBar.getVisibility()==View.GONE
				&& activity.totalPages > 1){
            // The bar is shown only outside search mode, when it is hidden and there is more than
            // one page.
            activity.seekBar.setVisibility(View.VISIBLE);
            activity.delayer.postDelay(1000);
        }
        try {
			// If the resource is not an integer, the previous minSeekPages value is kept and the
			// error is only logged.
			activity.minSeekPages = Integer.parseInt(activity
					.getString(R.string.min_total_seek_pages));
		} catch (Exception e) {
			AppLog.logVerbose(AssetListActivity.TAG, "min_total_seek_pageis wrong");
		}
        
        // This runs after the show step, so a list with totalPages at or below minSeekPages ends
        // up with the bar hidden.
        if(activity.seekBar.getVisibility()==View.VISIBLE
				&& activity.totalPages <= activity.minSeekPages){
        	activity.seekBar.setVisibility(View.GONE);
        }

        super.handleMessage(msg);
    }
}
