/*
 * Send handler of the share dialog. It needs at least one selected share type and saves the
 * selection to preferences. It builds the share text from the page title plus the current URL. The
 * first selected type then picks which share manager receives the text and the full type list.
 */
package com.allavel.ustvapp;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.PreferenceUtil;
import com.allavel.exchange.info.ExchangeInfo;
import com.allavel.shareclass.kaixinshare.KaixinShareManager;
import com.allavel.shareclass.renren2.RenrenShareSender;
import com.allavel.shareclass.share.ShareManager;
import com.allavel.shareclass.qqshare.QqWeiboShareManager;
import com.allavel.shareclass.qqshare.QqZoneShareManager;

class ShareClickListener2 implements View.OnClickListener {
    ShareClickListener2(PrepaidActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        try{
			// With no selected type, only a prompt toast is shown and nothing is saved or sent.
			if(activity.shareTypes == null || activity.shareTypes.size() <= 0) {
			    Toast.makeText(activity.activity, "\u8bf7\u9009\u62e9\u540c\u6b65\u5fae\u535a", Toast.LENGTH_SHORT).show();
			    return;
			}
			// The types are joined with a trailing comma, e.g. [1, 3] becomes "1,3,".
			String shareTypesValue = "";
			for(int i = 0; i < activity.shareTypes.size(); i++)
			    shareTypesValue = shareTypesValue + activity.shareTypes.get(i) + ",";
			
			PreferenceUtil.putStringPref(activity.activity,
				activity.getString(com.allavel.R.string.recommendtypesfile),
				"recommendtyps", 
				shareTypesValue);
			
			// The title text and the URL are concatenated directly, with no separator between
			// them.
			final String sharacontent = ((TextView)activity.findViewById(com.allavel.R.id.title_msg)).getText().toString() + activity.webView.getUrl();
			// The first selected share type decides which service is used
			int firstShareType = Integer.parseInt(activity.shareTypes.get(0).toString());
			// Types 1, 2, 4 and 3 hand the text, the whole type list and the dialog to their
			// manager. Any first type other than these or 5 sends nothing.
			if(firstShareType == 1)
			    (new ShareManager()).shareToSina(sharacontent, activity.shareTypes, activity.activity, null, null, dialog);
			else
			if(firstShareType == 2)
			    (new QqWeiboShareManager()).share(sharacontent, activity.shareTypes, activity.activity, null, null, dialog);
			else
			if(firstShareType == 4)
			    (new RenrenShareSender()).share(sharacontent, activity.shareTypes, activity.activity, null, null, dialog);
			else
			if(firstShareType == 3)
			    (new KaixinShareManager()).share(sharacontent, activity.shareTypes, activity.activity, null, null, dialog);
			else if(firstShareType == 5) {
			    // Type 5 wraps the data in an ExchangeInfo, using the current URL as both url and
			    // link and the share text as key.
			    ExchangeInfo exchangeInfo = new ExchangeInfo();
			    exchangeInfo.setUrl(activity.webView.getUrl());
			    exchangeInfo.setLink(activity.webView.getUrl());
			    exchangeInfo.setKey(sharacontent);
			    (new QqZoneShareManager(activity.activity)).share(5, exchangeInfo, activity.activity, dialog);
			}
        } catch (Exception e) {
        	// Any failure while saving or sending is only printed; the user sees no message.
        	e.printStackTrace();
        }
    }

    final PrepaidActivity activity;
    final Dialog dialog;
}
