/*
 * Login-button handler that builds the intent for NewUserLoginActivity from the activity's context
 * field and starts it from the activity.
 */
package com.allavel.ustvapp;

import android.content.Intent;
import android.view.View;

import com.allavel.user.NewUserLoginActivity;

class ViewsLoginClickListener implements View.OnClickListener {
   final MyViewsActivity activity;

   ViewsLoginClickListener(MyViewsActivity act) {
   this.activity = act;
   }

    @Override
   public void onClick(View v) {
	   Intent intent = new Intent();
	   intent.setClass(activity.context, NewUserLoginActivity.class);
	   activity.startActivity(intent);
   }
}
