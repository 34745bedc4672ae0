/*
 * Background thread that fetches apps related to the activity's asset and reports the outcome to
 * the activity's uiHandler by message code. Code 6 means the response was empty. Code 7 means it
 * failed to parse or held no apps. Code 8 carries a list of maps in obj on success. Each map holds
 * the same seven keys copied from a JSON object, with null for any key that object lacks. No
 * message is sent when the asset id is 0 or its type is null or empty.
 */
package com.allavel.ustvapp;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.StringUtils2;

class RelatedAppsThread extends Thread {
final MovieEpisodeActivity activity;

  RelatedAppsThread(MovieEpisodeActivity activity) {
    super();
      this.activity = activity;
  }

  @Override
  public void run() {
    long assetId = this.activity.asset.getAssetId();
    String assetType = this.activity.asset.getAssetType();
    // Without both an id and a type the query cannot be built, so the thread ends here without
    // notifying the UI.
    if ((assetId == 0L) || (assetType == null) || (assetType.length() == 0)) {
      return;
    }

    String relativeApps = "http://w.video.example/webservice/apkSearch.jsp?id={assetid}&type={assettype}";
    String relativeappurl = 
      StringUtils2.replace(relativeApps, "{assetid}", 
                                      new StringBuilder().append(assetId).toString());
    relativeappurl = StringUtils2.replace(relativeappurl, "{assettype}", assetType);
    AppLog.logVerbose("MovieEpisodeActivity", "relativeapp======" + relativeappurl);
    // A blocking request on this thread. A null or empty body is treated as no response just
    // below.
    String jsonStr = 
      HttpClient3.get(this.activity.getApplication(), relativeappurl);
    List<Map<String,Object>> relativeApps2 = new ArrayList<Map<String,Object>>();

    if (jsonStr == null || jsonStr.length() == 0) {
      Message msg = Message.obtain(this.activity.uiHandler);
      msg.what = 6;
      msg.sendToTarget();
      return;

    }

    try {
      // The constructor throws JSONException when the body is not a JSON array, which leads to
      // code 7.
      JSONArray jsonArr = new JSONArray(jsonStr);
      if (jsonArr != null && jsonArr.length() > 0) {
        int size = jsonArr.length();
        for (int i = 0; i < size; i++) {
          Map<String, Object> map = new HashMap<String, Object>();
          // The cast assumes every array element is a JSON object.
          JSONObject jsonObj = (JSONObject)jsonArr.get(i);
          map.put("ApkSizeStr", 
                  jsonObj.has("ApkSizeStr") ? 
                  jsonObj.getString("ApkSizeStr") : null);
          map.put("ApkSoftname", 
                  jsonObj.has("ApkSoftname") ? 
                  jsonObj.getString("ApkSoftname") : null);
          map.put("IconUrl", 
                  jsonObj.has("IconUrl") ? jsonObj.getString("IconUrl") : 
                  null);
          map.put("DownloadUrl", 
                  jsonObj.has("DownloadUrl") ? 
                  jsonObj.getString("DownloadUrl") : null);
          map.put("VersionName", 
                  jsonObj.has("VersionName") ? 
                  jsonObj.getString("VersionName") : null);
          map.put("Introduction", 
                  jsonObj.has("Introduction") ? 
                  jsonObj.getString("Introduction") : null);
          map.put("ProductCode", 
                  jsonObj.has("ProductCode") ? jsonObj.getString("ProductCode") : 
                  null);
          relativeApps2.add(map);
        }
      }
    } catch (JSONException e) {
      AppLog.logVerbose("MovieEpisodeActivity", "getrelativeapp error " + e.toString());
      Message msg = Message.obtain(this.activity.uiHandler);
      msg.what = 7;
      msg.sendToTarget();
      return;
    }

    Message msg = Message.obtain(this.activity.uiHandler);
    // An array that parsed but was empty reaches here with an empty list and is sent as 7, the
    // same code as a parse error.
    if (relativeApps2 != null && relativeApps2.size() != 0) {
      msg.what = 8;
      msg.obj = relativeApps2;
    } else {
      msg.what = 7;
    }
    msg.sendToTarget();
    super.run();
  }
}
