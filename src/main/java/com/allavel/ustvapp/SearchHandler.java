/*
 * Applies search updates to the SearchActivity on the handler's thread. Code 0 merges a fetched
 * result batch and clears the loading-more flag. Code 1 shows the loading text. Both cases redraw
 * the list through its adapter, and other codes go only to the base handler.
 */
package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allavel.common.AssetSearchResult;

class SearchHandler extends Handler {
    public void handleMessage(Message msg) {
        switch(msg.what) {
            // Code 0 means results have arrived. They are added, the no-data text is set only while
            // the list is still empty, and then the list redraws.
            case 0:
            	activity.resultList.addResults((AssetSearchResult) msg.obj);
            	activity.loadingMore = false;
            	if(activity.resultList.getCount() == 0) {
                    TextView textview1 = (TextView)(activity.findViewById(android.R.id.empty));
                    if(textview1 != null)
                        textview1.setText(activity.self.getString(R.string.nosearchdata));
                }
            	((BaseAdapter)activity.getListAdapter()).notifyDataSetChanged();
                break;

            // Code 1 marks a fresh load. The empty view gets the loading text, and the list shows
            // it only while it has no rows.
            case 1:
                TextView textview = (TextView)(activity.findViewById(android.R.id.empty));
                if(textview != null)
                    textview.setText(activity.self.getString(R.string.getdata));
            	((BaseAdapter)activity.getListAdapter()).notifyDataSetChanged();
                break;
        }
		// The base Handler implementation runs after every case, including unknown codes.
		super.handleMessage(msg);
    }
    
    final SearchActivity activity;

    SearchHandler(SearchActivity activity) {
        super();
        this.activity = activity;
    }
}
