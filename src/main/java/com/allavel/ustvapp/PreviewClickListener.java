/*
 * Opens PreviewImageActivity for one image, passing its URL in a bundle under original_pic. The
 * URL is fixed at construction, so each image needs its own listener.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PreviewClickListener implements View.OnClickListener {

    final MicroBlogActivity.MicroBlogAdapter adapter;
    final String url;
    
    PreviewClickListener(MicroBlogActivity.MicroBlogAdapter adapter,String url) {
        this.adapter = adapter;
        this.url = url;
    }
    
    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        intent.setClass(adapter.activity, PreviewImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("original_pic",url);      
        intent.putExtras(bundle);   
        adapter.activity.startActivity(intent);
        
    }

}
