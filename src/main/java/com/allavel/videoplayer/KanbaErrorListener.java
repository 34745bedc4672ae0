/*
 * Handles player errors for the Kanba activity. It hides the loading overlay first. A live stream
 * restarts from segment 0 with no prompt. For other content, error -38 is only logged. Any other
 * code stops playback and shows a dialog that cannot be cancelled, offering three choices: exit,
 * replay from the saved segment, or hand the playlist to an external player.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.AppResources;

import io.vov.vitamio.MediaPlayer;

class KanbaErrorListener implements MediaPlayer.OnErrorListener {
  final KanbaVideoPlayerActivity activity;

  KanbaErrorListener(KanbaVideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onError(MediaPlayer player, int framework_err,
      int impl_err) {    
    // 隐藏loading图标
    LinearLayout ll = (LinearLayout) activity.findViewById(AppResources.IdResources.loading_progress_middle);
    if (ll != null) {
      ll.setVisibility(View.GONE);
    }
    
    // For live content the dialog is skipped and playback restarts at once.
    if(activity.isLive){
      // 直播的话，尝试重新播放
      activity.playFromPosition(0);
      return true;
    }
    
    // -38 returns early and leaves playback as it is; 1 and every other code fall through to
    // stopPlayback and the dialog.
    switch (framework_err) {
    case -38:
      Log.v(activity.logTag, "Unknown play error");
      return true;
    case 1:
      Log.v(activity.logTag, "Unknown play error");
      break;
    default:
      break;
    }

    activity.videoView.stopPlayback();

    // window tip to confirm and retry for playback
    new AlertDialog.Builder(activity)
        .setTitle("提示")
        .setMessage(
            "播放已中断,可能是您的手机无法[软解]播放该视频或网络质量不好.\n建议尝试用外置播放器软解")
        .setNegativeButton("返回", new ExitOnCancelListener(this))
        .setNeutralButton("重播", new RetryPlayClickListener(this))
        .setPositiveButton("外置播放器软解",
            new ThirdPartyPlayClickListener(this))
        .setCancelable(false).show();
    // Returning true marks the error as handled by this listener.
    return true;
  }
}
