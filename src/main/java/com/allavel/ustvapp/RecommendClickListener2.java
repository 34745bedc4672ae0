/*
 * Send handler for the recommend dialog. When the activity has chosen targets, it saves them in
 * preferences as one comma-joined string. It builds the post text from a fixed prefix, the trimmed
 * input and the captured comment, then hands it to ShareManager with the asset's small photo and a
 * DownloadTaskInfo. With no targets it shows a toast instead. Exceptions are printed and
 * swallowed.
 */
package com.allavel.ustvapp;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allavel.AppResources.StringResources;
import com.allavel.common.DownloadTaskInfo;
import com.allavel.common.PreferenceUtil;
import com.allavel.user.share.ShareManager;

class RecommendClickListener2 implements View.OnClickListener {
final MovieEpisodeActivity owner;
  final EditText input;
  final String comment;
  final Dialog dialog;
  
  RecommendClickListener2(MovieEpisodeActivity activity, EditText editText,String str,  Dialog dialog) {
    super();
    this.owner= activity;
    this.comment = str;
    this.input = editText;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    try {
      if (owner.recommendTargets != null && owner.recommendTargets.size() > 0) {
        String targets = "";
        for (int i = 0; i < owner.recommendTargets.size(); i++) {
          // Each target is followed by a comma, so targets 1 and 3 are stored as "1,3," with a
          // trailing comma.
          targets += owner.recommendTargets.get(i) + ",";
        }
        PreferenceUtil.putStringPref(owner.context, owner.getString(StringResources.recommendtypesfile), "recommendtyps",
                                     targets);
        String recommendContent =
          "".equals(input.getText().toString().trim()) ? "推荐：" : 
            "推荐：" + input.getText().toString().trim();
        recommendContent += comment;

        String activity = "推荐了 ";
        String location = owner.relatedAsset.getAssetName();
        DownloadTaskInfo downloadTaskInfo = 
          new DownloadTaskInfo(owner.asset, activity, location);

        // Sharing is skipped when the first target parses to 5, although the targets were already
        // saved above. A non-numeric first target throws NumberFormatException, which the catch
        // below swallows.
        if (Integer.parseInt(owner.recommendTargets.get(0).toString()) != 5) {
          ShareManager.getInstance().share(recommendContent, owner.recommendTargets, owner.self,
                                           owner.asset.getSmallPhoto(), downloadTaskInfo, dialog);
        }
      } else {
        Toast.makeText(owner.context, "请选择同步微博", Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
