/*
 * Background task that sends an invite code to the server and stores the reply in the result map
 * read by InviteResultCallback. A blank code yields resultcode -1 and no request is made.
 * Otherwise the placeholders in a URL template are filled in, and the JSON reply's resultcode and
 * resultmsg are stored.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;
import com.allavel.common.task.TaskWorker;

import java.util.Map;

import org.json.JSONObject;

class InviteTask extends TaskWorker {

    private final String inviteCode;

    private final KSAboutActivity activity;

    InviteTask(KSAboutActivity activity, String inviteCode) {
        this.activity = activity;
        this.inviteCode = inviteCode;
    }

    @Override
    public int doInBackground(Context context, Map<String, Object> resultMap) throws Exception {
        if (inviteCode == null || inviteCode.trim().length() == 0) {
            putResult("resultcode", -1);
        } else {
            String url = "http://w.service.example/ksapps/kslog/i.jsp?action={action}&appCode={packageName}&ic={inviteCode}&token={token}";
            url = StringUtils2.replace(url, "{action}", "invite");
            url = StringUtils2.replace(url, "{packageName}", context.getPackageName());
            // The code goes through the activity's decodeInviteCode before it is placed in the
            // URL, and the activity's token fills the last placeholder.
            url = StringUtils2.replace(url, "{inviteCode}", String.valueOf(activity.decodeInviteCode(inviteCode)));
            url = StringUtils2.replace(url, "{token}", String.valueOf(activity.token));
            String html = HttpClient3.get(context, url);
            // A body that is not JSON, or that lacks either key, throws here, and the result map
            // is then left without a resultcode.
            JSONObject json = new JSONObject(html);
            putResult("resultcode", json.getInt("resultcode"));
            putResult("resultmsg", json.getString("resultmsg"));
        }
        return 0;
    }

}
