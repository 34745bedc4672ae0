/*
 * Shows the outcome of InviteTask when it succeeds. A resultcode of -1 means no code was entered;
 * any other code shows the server's message. Codes 0 and 1 also store invite state 2 in
 * preferences and hide the partner layout.
 */
package com.allavel.other;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allavel.common.PreferenceUtil;
import com.allavel.common.task.OnSuccessListener;
import com.allavel.AppResources.IdResources;

import java.util.Map;

class InviteResultCallback extends OnSuccessListener {

    private final KSAboutActivity activity;

    InviteResultCallback(KSAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Context context, Map<String, Object> resultMap, Message msg) {
        // InviteTask puts resultcode on every path that returns normally, so it is present here.
        int resultCode = (Integer) resultMap.get("resultcode");
        if (resultCode == -1) {
            Toast.makeText(context, "请输入您收到的邀请码", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, (String) resultMap.get("resultmsg"), Toast.LENGTH_LONG).show();
            if (resultCode == 0 || resultCode == 1) {
                // Stores the value 2 under the key "invite" in the d_mobile_apps_log preferences.
                PreferenceUtil.putIntPref(activity.getApplication(), "d_mobile_apps_log", "invite", 2);
                LinearLayout layout = (LinearLayout) activity.findViewById(IdResources.ksapp_partner_layout);
                if (layout != null) {
                    layout.setVisibility(View.GONE);
                }
            }
        }
    }

}
