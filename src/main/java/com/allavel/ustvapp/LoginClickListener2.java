/*
 * Passes the activity's context and the loginHomeActivity string resource to
 * UserService.launchAfterLogin; it keeps no state of its own.
 */
package com.allavel.ustvapp;

import android.view.View;

import com.allavel.user.UserService;

class LoginClickListener2 implements View.OnClickListener {

    final MicroBlogActivity activity;
    
    LoginClickListener2(MicroBlogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        UserService userService = UserService.getInstance();
        userService.launchAfterLogin(activity.context, activity.getString(R.string.loginHomeActivity));
    }

}
