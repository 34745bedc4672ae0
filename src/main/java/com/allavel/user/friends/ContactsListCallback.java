/*
 * Success listener for the contacts read: it turns the "result" string into FriendInfo rows on the
 * activity's list view, then hands the same string to syncContacts with the account given at
 * construction.
 */
package com.allavel.user.friends;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.AppResources.LayoutResources;
import com.allavel.common.task.OnSuccessListener;

import java.util.ArrayList;
import java.util.Map;

class ContactsListCallback extends OnSuccessListener {
    final AdFriend4SMSListActivity activity;
    final String account;
    ContactsListCallback(AdFriend4SMSListActivity a, String acct) {
        this.activity = a; this.account = acct;
    }
    @Override
    public void onSuccess(Context context, Map<String, Object> params, Message msg) {
        String result = (String) params.get("result");
        // An exact "[]" reply means no contacts: only a toast appears, the adapter stays as it
        // was, and nothing is synced.
        if ("[]".equals(result)) {
            Toast.makeText(activity.activity, "通讯录中暂无联系人", Toast.LENGTH_LONG).show();
        } else {
            // With a null result, list stays null and the adapter is built over null; syncContacts
            // runs only for a non-null string.
            ArrayList<FriendInfo> list = null;
            if (result != null) {
                list = (ArrayList<FriendInfo>) FriendInfo.parseList(result);
            }
            // ContactAdapter is an inner class of the list activity, so it is created through that
            // instance with activity.new.
            AdFriend4SMSListActivity.ContactAdapter adapter = activity.new ContactAdapter(activity.activity,
                    LayoutResources.friend4sms_row, list);
            activity.getListView().setAdapter(adapter);

            if (result != null) {
                activity.syncContacts(account, result);
            }
        }
    }
}
