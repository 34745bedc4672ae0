/*
 * Success callback that lays out the tag views once the counting task is done. It reads
 * selectedIndex as the tag count and clears the left and right columns. For each tag it inflates a
 * row, picks a background index from tabBackgrounds, and asks the activity to bind either an ad
 * source or a plain source, passing switchkey and both columns. The ad list, the source list and
 * the screen width are shared state on the activity.
 */
package com.allavel.ustvapp;

import android.content.Context;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import com.allavel.common.model.PlaybackSource;
import com.allavel.common.task.OnSuccessListener;

class TagViewBuilder extends OnSuccessListener {
final MovieEpisodeActivity activity;
  final TextView headerView;

  TagViewBuilder(MovieEpisodeActivity activity, TextView textView) {
    super();
      this.activity = activity;
      this.headerView = textView;
  }

  @Override
  public void onSuccess(Context context, Map<String, Object> parameters,
                        Message message) {
    // selectedIndex 0 means there are no ads and no dir items, so only the placeholder text is
    // shown and the columns are left as they were.
    if (this.activity.selectedIndex == 0) {
      this.headerView.setText("暂无标签");
    } else {
      this.headerView.setVisibility(View.GONE);
      Display display = this.activity.getWindowManager().getDefaultDisplay();
      // Stored on the activity, and each row caps its text width at half of it less 20 pixels; for
      // example, 720 gives 340.
      this.activity.screenWidth = display.getWidth();
      // 得到随机数
      int seed = MovieEpisodeActivity.tabBackgrounds.length;
      int switchkey = 0;

      int lastleftrandom = 0;
      int lastrighrandom = 0;
      LinearLayout leftLL = (LinearLayout)this.activity.findViewById(R.id.lefttab);
      LinearLayout rightLL = (LinearLayout)this.activity.findViewById(R.id.righttab);
      leftLL.removeAllViews();
      rightLL.removeAllViews();

      for (int i = 0; i < activity.selectedIndex; i++) {
        int adcount = 0;
        int sourcecount = 0;
        if (activity.episodeItems != null) {
          adcount = activity.episodeItems.size();
        }
        sourcecount = activity.dirItems.size();

        // randomnum falls in the range 0 to seed-1.
        int randomnum = (int)(Math.random() * seed);

        // 同一侧相邻标签不使用相同的随机数
        if (switchkey % 2 == 0) {
          if (randomnum == lastleftrandom) {
            if (randomnum == 0) {
              randomnum++;
            } else {
              randomnum--;
            }
          }
          lastleftrandom = randomnum;
        } else {
          if (randomnum == lastrighrandom) {
            if (randomnum == 0) {
              randomnum++;
            } else {
              randomnum--;
            }
          }
          lastrighrandom = randomnum;
        }
        // 使用CustomView的形式创建TextView
        View view = View.inflate(activity.context, R.layout.relativead_textview,
                                 null);
        TextView playecounttext = (TextView)view.findViewById(R.id.director_actor);
        playecounttext.setMaxWidth(activity.screenWidth / 2 - 20);
        TextView pricelable = (TextView)view.findViewById(R.id.pricelable);
        MarqueeText episzodeTV = (MarqueeText)view.findViewById(R.id.adname);

        // The test holds for switchkey 1, 4, 7 and so on. Every third row, starting with the
        // second, prefers an ad source and falls back to a dir source. Other rows prefer a dir
        // source and fall back to an ad.
        if ((switchkey + 2) % 3 == 0) {
          if (adcount != 0) {
            // Only the first item of each list is ever bound, so repeated rows show the same
            // source.
            PlaybackSource source = activity.episodeItems.get(0);
            activity.bindAdEpisodeView(switchkey, source, episzodeTV, playecounttext, leftLL, rightLL,
                                    randomnum, view, pricelable);
          } else if (sourcecount != 0) {
            PlaybackSource source = activity.dirItems.get(0);
            activity.bindSimpleEpisodeView(switchkey, source, playecounttext, leftLL, rightLL,
                                         randomnum, view);
          }
        } else {
          if (sourcecount != 0) {
            PlaybackSource source = activity.dirItems.get(0);
            activity.bindSimpleEpisodeView(switchkey, source, playecounttext, leftLL, rightLL,
                                         randomnum, view);
          } else if (adcount != 0) {
            PlaybackSource source = activity.episodeItems.get(0);
            activity.bindAdEpisodeView(switchkey, source, episzodeTV, playecounttext, leftLL, rightLL,
                                     randomnum, view, pricelable);
          }
        }

        switchkey++;
      }
    }
  }
}
