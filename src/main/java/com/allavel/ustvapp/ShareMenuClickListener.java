/*
 * Handles the home/city button of the prepaid page. On a URL that contains "FilmInfoID" it loads
 * the city list for that film. Elsewhere it requires a logged-in user and then opens the share
 * menu.
 */
package com.allavel.ustvapp;

import android.view.View;

class ShareMenuClickListener implements View.OnClickListener {
    ShareMenuClickListener(PrepaidActivity activity) {
    	this.activity = activity;
    }

    public void onClick(View view)
    {
        String url = activity.webView.getUrl();
        // On film pages the button opens the city list for that film
        if(url != null && url.contains("FilmInfoID"))
        {
            // Keeps only the FilmInfoID parameter. Example: "x?a=1&FilmInfoID=42&b=2" gives
            // "FilmInfoID=42&b=2", cut at the first "&" to "FilmInfoID=42". The loaded URL is then
            // citylistUrl + "?FilmInfoID=42".
            String filmInfoParam = url.substring(url.indexOf("FilmInfoID")).trim();
            if(filmInfoParam.contains("&"))
            {
                String filmInfoQuery = filmInfoParam.substring(0, filmInfoParam.indexOf("&"));
                activity.loadUrl(activity.webView, (new StringBuilder()).append(activity.citylistUrl).append("?").append(filmInfoQuery).toString());
            } else
            {
                activity.loadUrl(activity.webView, (new StringBuilder()).append(activity.citylistUrl).append("?").append(filmInfoParam).toString());
            }
        } else
        {
            String username = PrepaidActivity.user.getUsername();
            // A null or blank username shows a dialog whose OK button triggers automatic login.
            // The share menu is not opened in that case.
            if(username == null || username.trim().length() == 0)
            {
                (new android.app.AlertDialog.Builder(activity.activity)).setTitle(activity.getString(com.allavel.R.string.not_login_str)).setPositiveButton(com.allavel.R.string.alert_dialog_ok, new NotLoginOkListener(this)).setNegativeButton(com.allavel.R.string.alert_dialog_cancel, new ShareMenuCancelListener(this)).create().show();
                return;
            }
            // Menu entries come from the send_img_item array, and the chosen index is handled by
            // ShareTypeSelectListener.
            MenuDialogs.showMenuDialog(activity, "", activity.getResources().getStringArray(com.allavel.R.array.send_img_item), null, new ShareTypeSelectListener(this));
        }
    }

    final PrepaidActivity activity;
}
