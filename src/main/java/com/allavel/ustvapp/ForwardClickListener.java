/*
 * Handles a post's forward action after trying to log in through UserService. A logged-in user
 * with a bound share account gets BlogForwardActivity with the post text, id and first binding's
 * user name. A logged-in user with no bound account gets a not-bound toast. A user who is not
 * logged in gets a toast and the login screen, with MicroBlogActivity as the return target.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.allavel.user.NewUserLoginActivity;
import com.allavel.user.ShareItem;
import com.allavel.user.UserService;

import java.util.ArrayList;

class ForwardClickListener implements View.OnClickListener {

    final MicroBlogActivity.MicroBlogAdapter adapter;
    
    final BlogEntry entry;
    
    ForwardClickListener(MicroBlogActivity.MicroBlogAdapter adapter,BlogEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }
    
    @Override
    public void onClick(View v) {

        UserService userService = UserService.getInstance();
        
        boolean isLoggedIn = userService.tryLogin(adapter.activity.activity);
        
        if (isLoggedIn) {
            ArrayList<ShareItem> bindList = userService.getBoundShares();
            if(bindList == null || bindList.size() == 0){
                Toast.makeText(adapter.activity.activity, adapter.activity.getString(R.string.havenot_bind), Toast.LENGTH_SHORT).show();
                return;
            } else {
                String tempBlogcontent = entry.getContent();
                Intent intent = new Intent();
                intent.setClass(adapter.activity.activity, BlogForwardActivity.class);
                intent.putExtra("blogcontent", tempBlogcontent);
                intent.putExtra("content_id", entry.getContentId());
                // Reads the entry's first binding, so the entry must hold at least one binding
                // when this branch runs.
                intent.putExtra("username", entry.getBindings().get(0).getUserName());
                adapter.activity.startActivity(intent);
            }
        }else{            
            Toast.makeText(adapter.activity.activity, adapter.activity.getString(R.string.havenot_login), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(adapter.activity.activity, NewUserLoginActivity.class);
            // The return target is given as a full class-name string, so renaming or moving
            // MicroBlogActivity requires changing this value too.
            intent.putExtra("callBackActivity","com.allavel.ustvapp.MicroBlogActivity");
            adapter.activity.startActivity(intent);
        }      
        
    }

}
