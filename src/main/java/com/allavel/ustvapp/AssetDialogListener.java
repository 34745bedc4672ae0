/*
 * Dialog button handler that asks the user service to log in automatically for the asset activity
 * held by its owner.
 */
package com.allavel.ustvapp;

import android.content.DialogInterface;

import com.allavel.user.UserService;

class AssetDialogListener implements android.content.DialogInterface.OnClickListener {
   final FavoriteClickListener3 owner;

   AssetDialogListener(FavoriteClickListener3 owner) {
    this.owner = owner;
   }

    @Override
   public void onClick(DialogInterface dialog, int which) {
       // The cast throws ClassCastException if owner.activity is not an AssetActivity.
       UserService.getInstance().autoLogin(((AssetActivity)owner.activity).self);
   }
}
