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
final MovieEpisodeActivity this$0;
  final EditText val$input;
  final String val$comment;
  final Dialog val$dialog;
  
  RecommendClickListener2(MovieEpisodeActivity activity, EditText editText,String str,  Dialog dialog) {
    super();
    this.this$0= activity;
    this.val$comment = str;
    this.val$input = editText;
    this.val$dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    try {
      if (this$0.recommendTargets != null && this$0.recommendTargets.size() > 0) {
        String targets = "";
        for (int i = 0; i < this$0.recommendTargets.size(); i++) {
          targets += this$0.recommendTargets.get(i) + ",";
        }
        PreferenceUtil.putStringPref(this$0.context10, this$0.getString(StringResources.recommendtypesfile), "recommendtyps",
                                     targets);
        String recommendContent =
          "".equals(val$input.getText().toString().trim()) ? "推荐：" : 
            "推荐：" + val$input.getText().toString().trim();
        recommendContent += val$comment;

        String activity = "推荐了 ";
        String location = this$0.relatedAsset.getAssetName();
        DownloadTaskInfo downloadTaskInfo = 
          new DownloadTaskInfo(this$0.asset, activity, location);

        if (Integer.parseInt(this$0.recommendTargets.get(0).toString()) != 5) {
          ShareManager.getInstance().share(recommendContent, this$0.recommendTargets, this$0.self,
                                           this$0.asset.getSmallPhoto(), downloadTaskInfo, val$dialog);
        }
      } else {
        Toast.makeText(this$0.context10, "请选择同步微博", Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
