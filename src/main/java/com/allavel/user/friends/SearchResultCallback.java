/*
 * Success listener for the user search. It decodes the "res" string from SearchUserTask with
 * ResponseDecoder and parses it as JSON. Depending on resultCode, it then either shows the server
 * message or opens AddFriendDetailActivity for the found user.
 */
package com.allavel.user.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.StringUtils2;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.user.ResponseDecoder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SearchResultCallback extends OnSuccessListener {
    final SearchUserActivity activity;
    SearchResultCallback(SearchUserActivity a) { this.activity = a; }

    @Override
    public void onSuccess(Context context, Map<String, Object> params, Message msg) {
        Object result = params.get("res");
        // A null reply shows a retry prompt and stops before any decoding.
        if (result == null) {
            activity.showMessage("查找失败，请重新查找");
            return;
        }
        try {
            String decodedText = ResponseDecoder.decode(result.toString());
            JSONObject json = new JSONObject(decodedText);
            long resultCode = json.getLong("resultCode");
            // A resultCode of 0 shows the message, decoded with StringUtils2, in a dialog; any
            // other value, such as 1, is read as a found user.
            if (resultCode == 0) {
                String message = StringUtils2.decode(json.getString("message"));
                activity.showMessage(message);
            } else {
                FriendInfo user = new FriendInfo();
                // Only contactName and loginName pass through StringUtils2.decode; photo, phone
                // and status are used as received. A missing key throws JSONException, which ends
                // in the "error" toast.
                user.setContactName(StringUtils2.decode(json.getString("contactName")));
                user.setLoginName(StringUtils2.decode(json.getString("loginName")));
                user.setUserPhoto(json.getString("userPhoto"));
                user.setPhoneNumber(json.getString("phoneNumber"));
                user.setStatus(json.getString("status"));

                Intent intent = new Intent();
                intent.setClass(activity.activity, AddFriendDetailActivity.class);
                // "addfriend" is the key AddFriendDetailActivity reads, so both sides must keep it
                // in step.
                intent.putExtra("addfriend", user);
                activity.startActivity(intent);
            }
        } catch (JSONException ex) {
            Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
        }
    }
}
