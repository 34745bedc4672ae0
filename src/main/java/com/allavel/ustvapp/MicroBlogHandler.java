/*
 * Main-thread handler for BlogListLoader results. Every message first hides the title progress bar
 * and the loading text. Code 1 clears the adapter and then runs the code 0 steps, which append the
 * page, advance pageIndex and refresh the list. Code 2 shows a network-problem toast.
 */
package com.allavel.ustvapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

class MicroBlogHandler extends Handler {

    final MicroBlogActivity activity;
    
    MicroBlogHandler(MicroBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ProgressBar titleProBar = (ProgressBar) activity.findViewById(R.id.statusProgress);        
        titleProBar.setVisibility(View.GONE);            
        
        ((TextView)activity.findViewById(R.id.Loading)).setVisibility(View.GONE);
        
        MicroBlogActivity.MicroBlogAdapter adapter = (MicroBlogActivity.MicroBlogAdapter)activity.getListAdapter();
        
        switch (msg.what) {
        case 1:
            adapter.clear();
        // There is no break after clear, so a refresh reuses the append steps and replaces the
        // list instead of extending it.
        case 0:
            BlogResultList result = (BlogResultList) msg.obj;
                    
            // Example: pageIndex 20 plus a page of 10 posts gives 30; a null page adds 0.
            activity.pageIndex = activity.pageIndex + (result != null ? result.getSize() : 0);
            
            if(result != null){
                for (int i = 0; i < result.getSize(); i++) {                
                    adapter.add(result.getItem(i));
                }
            }            
            
            ((BaseAdapter)activity.getListAdapter()).notifyDataSetChanged();            
            break;
        case 2:
            Toast.makeText(activity, activity.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();        
            break;
        default:
            break;
        }

        super.handleMessage(msg);
    }
    
}
