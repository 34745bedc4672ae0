/*
 * Success listener that refreshes the contacts list from a JSON reply stored under "result". When
 * "ret" is "0", it merges the FriendInfo arrays under data's info1, info0 and info2 keys, in that
 * order, into the adapter already on the list view. Any other code shows the reply's "msg" as a
 * toast.
 */
package com.allavel.user.friends;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.task.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FriendListCallback extends OnSuccessListener {
    final AdFriend4SMSListActivity activity;
    FriendListCallback(AdFriend4SMSListActivity a) { this.activity = a; }
    @Override
    public void onSuccess(Context context, Map<String, Object> params, Message msg) {
        String result = (String) params.get("result");
        if (result != null) {
            // The list view must already hold an AdFriend4SMSListActivity.ContactAdapter, such as
            // the one ContactsListCallback sets, or this cast fails.
            AdFriend4SMSListActivity.ContactAdapter adapter =
                    (AdFriend4SMSListActivity.ContactAdapter) activity.getListView().getAdapter();
            List<FriendInfo> listByPhone = new ArrayList<FriendInfo>();
            try {
                JSONObject json = new JSONObject(result);
                // Both "ret" and "msg" must be present; a missing key throws JSONException, which
                // is only printed and leaves the list unchanged.
                String retCode = json.getString("ret");
                String msgStr = json.getString("msg");
                if (retCode.equals("0")) {
                    JSONObject data = json.getJSONObject("data");
                    // Each key is optional: for example, info1 with two friends and info0 with one
                    // give three rows, info1's first.
                    if (data.has("info1")) {
                        listByPhone.addAll((ArrayList<FriendInfo>)
                                FriendInfo.parseList(data.getJSONArray("info1").toString()));
                    }
                    if (data.has("info0")) {
                        listByPhone.addAll((ArrayList<FriendInfo>)
                                FriendInfo.parseList(data.getJSONArray("info0").toString()));
                    }
                    if (data.has("info2")) {
                        listByPhone.addAll((ArrayList<FriendInfo>)
                                FriendInfo.parseList(data.getJSONArray("info2").toString()));
                    }
                    // Rows are replaced only when the merged list is non-empty, so a reply with no
                    // entries keeps the previous rows; the notify call runs either way.
                    if (listByPhone != null && listByPhone.size() > 0) {
                        adapter.clear();
                        for (int i = 0; i < listByPhone.size(); i++) {
                            adapter.add(listByPhone.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(activity.activity, msgStr, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
