/*
 * Click handler that holds the favorites list adapter; its onClick takes no action.
 */
package com.allavel.ustvapp;

import android.view.View;

class ViewsEmptyClickListener implements View.OnClickListener {
   final MyViewsActivity.ViewsListAdapter adapter;

   ViewsEmptyClickListener(MyViewsActivity.ViewsListAdapter a) {
      adapter = a;
   }

   @Override
   public void onClick(View v) {
   }
}
