/*
 * Handles the share menu choice by index. Indexes 0 to 4 set the activity's shareType and map to
 * share types 1, 2, 3, 4 and 5 (sina, qq, kaixin, renren, tenxun). A bound account opens the
 * recommend dialog; an unbound one shows a toast and starts binding. Indexes 0, 1 and 3 bind
 * through WeiboWebViewActivity, index 2 uses an inline username/password dialog, and index 4 uses
 * QQzoneLogin. Index 7 copies the current page URL to the clipboard, and any other index does
 * nothing.
 */
package com.allavel.ustvapp;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.allavel.shareclass.qq.QQzoneLogin;
import com.allavel.user.WeiboWebViewActivity;

class ShareTypeSelectListener implements MenuDialogs.MenuItemSelectListener {
    ShareTypeSelectListener(ShareMenuClickListener shareMenuClickListener) {
    	parent = shareMenuClickListener;
    }

    @Override
    public void onItemSelected(int i) {
        Intent intent;
        if(i == 0) {
            // shareType is set before the bound check, so it holds the chosen name even when
            // binding starts instead of sharing.
            parent.activity.shareType = "sina";
            if(!PrepaidActivity.user.hasBoundShare(1)) {
                Toast.makeText(parent.activity.activity, "\u5fc5\u987b\u5148\u7ed1\u5b9a\u65b0\u6d6a\u5fae\u535a\u624d\u80fd\u5206\u4eab\u54e6", Toast.LENGTH_SHORT).show();
                intent = new Intent();
                // The share type number tells the bind page which account to bind. Only this
                // branch also passes the package name.
                intent.putExtra("shareType", 1);
                intent.setClass(parent.activity.activity, WeiboWebViewActivity.class);
                intent.putExtra("action", "UserBindShare");
                intent.putExtra("packagename", parent.activity.getApplication().getPackageName());
                parent.activity.startActivity(intent);
            } else {
                parent.activity.showRecommendDialog();
            }
        } else if(i == 1) {
            parent.activity.shareType = "qq";
            if(!PrepaidActivity.user.hasBoundShare(2)) {
                Toast.makeText(parent.activity.activity, "\u5fc5\u987b\u5148\u7ed1\u5b9a\u817e\u8baf\u5fae\u535a\u624d\u80fd\u5206\u4eab\u54e6", Toast.LENGTH_SHORT).show();
                intent = new Intent();
                intent.setClass(parent.activity.activity, WeiboWebViewActivity.class);
                intent.putExtra("action", "UserBindShare");
                intent.putExtra("shareType", 2);
                parent.activity.startActivity(intent);
            } else {
                parent.activity.showRecommendDialog();
            }
        } else if(i == 2) {
            parent.activity.shareType = "kaixin";
            if(!PrepaidActivity.user.hasBoundShare(3)) {
                Toast.makeText(parent.activity.activity, "\u5fc5\u987b\u5148\u7ed1\u5b9a\u5f00\u5fc3\u7f51\u5e10\u53f7\u624d\u80fd\u5206\u4eab\u54e6", Toast.LENGTH_SHORT).show();
                // The inflated view is handed to ShareLoginOkListener so it can read the username
                // and password fields when OK is pressed.
                View view = LayoutInflater.from(parent.activity.activity).inflate(com.allavel.R.layout.sharelogindialog, null);
                (new AlertDialog.Builder(parent.activity.activity)).setTitle("\u8bf7\u8f93\u5165\u5f00\u5fc3\u7f51\u7528\u6237\u540d\u5bc6\u7801").setView(view).setPositiveButton(com.allavel.R.string.str_ok, new ShareLoginOkListener(this, view)).setNegativeButton(com.allavel.R.string.str_cancel, new ShareLoginCancelListener2(this)).create().show();
            } else {
                parent.activity.showRecommendDialog();
            }
        } else if(i == 3) {
            parent.activity.shareType = "renren";
            if(!PrepaidActivity.user.hasBoundShare(4)) {
                Toast.makeText(parent.activity.activity, "\u5fc5\u987b\u5148\u7ed1\u5b9a\u4eba\u4eba\u7f51\u5e10\u53f7\u624d\u80fd\u5206\u4eab\u54e6", Toast.LENGTH_SHORT).show();
                intent = new Intent();
                intent.putExtra("shareType", 4);
                intent.setClass(parent.activity.activity, WeiboWebViewActivity.class);
                intent.putExtra("action", "UserBindShare");
                parent.activity.startActivity(intent);
            } else {
                parent.activity.showRecommendDialog();
            }
        } else if(i == 4) {
            parent.activity.shareType = "tenxun";
            if(!PrepaidActivity.user.hasBoundShare(5)) {
                Toast.makeText(parent.activity.activity, "\u5fc5\u987b\u5148\u7ed1\u5b9a\u817e\u8baf\u5e10\u53f7\u624d\u80fd\u5206\u4eab\u54e6", Toast.LENGTH_SHORT).show();
                // Type 5 is bound through QQzoneLogin on the activity instead of a bind page.
                QQzoneLogin qqzoneLogin = new QQzoneLogin(parent.activity);
                qqzoneLogin.login();
            } else {
            	parent.activity.showRecommendDialog();
            }
        } else if(i == 7) {
        	// The clipboard API moved to android.content from API level 11
        	if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
	            // "clipboard" is the value of Context.CLIPBOARD_SERVICE; the label "url" is
	            // attached to the clip.
	            ClipboardManager clipboardmanager= (ClipboardManager)parent.activity.getSystemService("clipboard");
	            clipboardmanager.setPrimaryClip(ClipData.newPlainText("url", parent.activity.webView.getUrl()));
        	} else {
        		android.text.ClipboardManager clipboardmanager2 = (android.text.ClipboardManager)parent.activity.getSystemService("clipboard");
        		clipboardmanager2.setText(parent.activity.webView.getUrl());
        	}
            // The success toast follows either clipboard branch.
            Toast.makeText(parent.activity.activity, "\u6210\u529f\u590d\u5236\u94fe\u63a5\u5730\u5740", Toast.LENGTH_SHORT).show();
        }
    }

    final ShareMenuClickListener parent;
}
