/*
 * Click handler for the detail screen's action button: it re-reads the friend's status on each
 * click and then either composes an SMS, follows the user, or opens a message thread.
 */
package com.allavel.user.friends;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.allavel.AppResources.StringResources;
import com.allavel.user.UserService;
import com.allavel.user.message.UserMessageDetailActivity;

/** Handles the main button click: SMS invite, follow, or message, depending on the friend's status. */
class InviteClickListener implements View.OnClickListener {
    final AddFriendDetailActivity activity;
    final FriendInfo friend;
    InviteClickListener(AddFriendDetailActivity a, FriendInfo f) {
        this.activity = a; this.friend = f;
    }
    @Override
    public void onClick(View v) {
        if (friend.getStatus().equals("0")) {
            // The invite gives the user's phone as their account, falling back to the username
            // when the phone is null or empty. The body also carries the download URL string
            // resource.
            String account = UserService.getInstance().getUserPhone();
            if (account == null || "".equals(UserService.getInstance().getUserPhone())) {
                account = UserService.getInstance().getUsername();
            }
            Uri uri = Uri.parse("sms:" + friend.getPhoneNumber());
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
            smsIntent.putExtra("sms_body",
                    "快手可以在线看电影和下载,挺简单的,推荐你用一下。下载地址:"
                            + activity.getString(StringResources.app_download_url)
                            + ",记得安装后加我快手帐号:" + account);
            activity.startActivity(smsIntent);
        } else if (friend.getStatus().equals("1")) {
            activity.followUser(friend);
        } else if (friend.getStatus().equals("2")) {
            // Status "2" opens UserMessageDetailActivity with type "0" and the friend's login name
            // as fromUser, using the activity field set in the detail screen's onCreate.
            Intent intent = new Intent();
            intent.setClass(activity.activity, UserMessageDetailActivity.class);
            intent.putExtra("type", "0");
            intent.putExtra("fromUser", friend.getLoginName());
            activity.startActivity(intent);
        } else {
            // Any other status, including "3" and values the detail screen labels like "0", opens
            // an SMS composer to the phone number with an empty body.
            Uri uri = Uri.parse("smsto:" + friend.getPhoneNumber());
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
            smsIntent.putExtra("sms_body", "");
            activity.startActivity(smsIntent);
        }
    }
}
