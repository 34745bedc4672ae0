/*
 * Main-thread handler that writes activity.currentPage into the Loading label and, when it exists,
 * the txtPage overlay. PageSeekBarListener posts empty messages to it while the bar moves.
 */
package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class PageLabelHandler extends Handler {
	final AssetListActivity activity;
	
	PageLabelHandler(AssetListActivity _act)
	{
		activity = _act;
	}

	@Override
	public void handleMessage(Message msg) {
        //设置当前的页码
        TextView loadingView = (TextView)activity.findViewById(R.id.Loading);
        loadingView.setText("第" + activity.currentPage + "页 ");
        
        TextView page = (TextView)activity.findViewById(R.id.txtPage);
        if (page!=null) {
        	page.setText(String.valueOf(activity.currentPage));
        }
	}

}
