/*
 * Shared bottom navigation bar for several activities. setupBar looks up the bar's buttons into
 * static fields, shows the favorite and message badges from static counters, attaches navigation
 * listeners, highlights the current activity's tab and adds an ad banner. applyBarBackgrounds
 * reads those static fields, so setupBar must run first for the current activity. refreshBadges
 * starts a favorites sync and an inbox-count refresh and redraws the favorite badge.
 * createMenuAdapter0 builds grid-menu data from the four titles and icons.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.eventadapter.GmAdWhirlEventHandler;
import com.allavel.common.StatisticsHelper;
import com.allavel.user.favorite.FavoriteService;

import java.util.ArrayList;
import java.util.HashMap;

public class NavigationBar {
  /**
   * Static references to the bar views of whichever activity last ran setupBar; each call
   * overwrites them.
   */
  public static TextView indexButton;
  public static TextView moreButton;
  public static TextView favoriteButton;
  public static TextView downButton;
  public static TextView searchButton;
  
  /**
   * Parallel arrays where index i pairs a menu title with its icon; the static block fills all
   * four entries.
   */
  static String[] menuTitles = new String[4];
  static int[] menuIcons = new int[4];
  
  static {
	  menuTitles[0] = "用户";
	  menuTitles[1] = "设置";
	  menuTitles[2] = "家族";
	  menuTitles[3] = "关于";
	  menuIcons[0] = R.drawable.menu_user;
	  menuIcons[1] = R.drawable.menu_syssettings;
	  menuIcons[2] = R.drawable.menu_inputurl;
	  menuIcons[3] = R.drawable.menu_clearmainpagedata;
  }
  static GridView menu;
  static PopupWindow mPopup = null;
  /**
   * Badge counters: a pmCnt above 0 shows the message badge and swaps the first menu icon, and a
   * favoriteUpdateCnt above 0 shows the favorite count.
   */
  static int pmCnt = 0;
  public static int favoriteUpdateCnt = 0;
  static Handler favoriteHandler = new CountBadgeHandler();
  
  public static void setupBar(Activity activity) {
    indexButton = (TextView) activity.findViewById(R.id.v_bottom_index);
    moreButton = (TextView) activity.findViewById(R.id.v_bottom_more);
    favoriteButton = (TextView) activity.findViewById(R.id.v_bottom_favorite);
    downButton = (TextView) activity.findViewById(R.id.v_bottom_down);
    searchButton = (TextView) activity.findViewById(R.id.bar_search);
    
	// Favorite badge is hidden at 0 or below, counts 1 to 9 are shown as they are, and larger
	// counts get a "+", so 12 shows as "12+".
	TextView updateCntText0 = (TextView) activity.findViewById(R.id.v_update_favorite);
	
	// Layouts without this badge view return null and are skipped.
	if(null != updateCntText0) {
		if(favoriteUpdateCnt > 0) {
			updateCntText0.setVisibility(View.VISIBLE);
			
			if(favoriteUpdateCnt > 9) {
				updateCntText0.setText(favoriteUpdateCnt+"+");
			}
			else {
				updateCntText0.setText(""+favoriteUpdateCnt);
			}
		}
		else {
			updateCntText0.setVisibility(View.GONE);
		}
 	}
	
	// The message badge only toggles visibility and never shows the count.
	TextView updateCntText = (TextView) activity.findViewById(R.id.v_update_message);
	  
 	if(null != updateCntText) {
 		if(pmCnt > 0) {
 			updateCntText.setVisibility(View.VISIBLE);
 		}
 		else {
 			updateCntText.setVisibility(View.GONE);
 		}
 	}
    
    // Listeners are attached only to the buttons present in this activity's layout.
    if (indexButton != null) {
      indexButton.setOnClickListener(new NavigationContentListener(activity));
    }
    
    if (favoriteButton != null) {
        favoriteButton.setOnClickListener(new NavigationFavoritesListener(activity));
    }
    
    if (downButton != null) {
        downButton.setOnClickListener(new NavigationProfileListener(activity));
    }
    
    if (searchButton != null) {
        searchButton.setOnClickListener(new SearchButtonListener(activity));
    }
    
    if (moreButton != null) {
        moreButton.setOnClickListener(new PopupMenuClickListener(activity));
    }
    
    // Must run after the lookups above, since it uses the static button fields.
    applyBarBackgrounds(activity);

    TextView searchEditText = (TextView) activity.findViewById(R.id.searchEditText);
    if (searchEditText != null) {
      searchEditText.setOnClickListener(new NavigationSearchListener(activity));
    }
    
    StatisticsHelper.sendPackageStats(activity);
	
    // The banner is added full-width and wrap-content tall, and only when the layout has the ad
    // container.
    RelativeLayout.LayoutParams adBottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.ADBottomLayout);
	
	if(null != rl) {
		rl.addView(createAdView(activity), adBottomLayoutParams );
	}    
  }
  
  /**
   * Builds the AdWhirl banner view for the bottom ad area.
   */
  public static View createAdView(Activity context) {
      // The key is picked by the adwhirl network and this app's package name.
      AdWhirlLayout adWhirlLayout = new AdWhirlLayout(context, com.adwhirl.eventadapter.AdWhirlKeys.getKey(GmAdWhirlEventHandler.Network.adwhirl, context.getPackageName()));
      // The event handler is kept as the view's tag, so it stays reachable for as long as the view
      // does.
      adWhirlLayout.setTag(new GmAdWhirlEventHandler(adWhirlLayout, null));
      return adWhirlLayout;
  }
  
  /**
   * Builds one map per title and binds "itemImage" to R.id.item_image and "itemText" to
   * R.id.item_text in the item_menu layout. Titles and icons are read by the same index, so
   * menuIcons must be at least as long as menuTitles.
   */
  static ListAdapter createMenuAdapter0(String[] menuTitles,int[] menuIcons,Activity activity)
  {
      ArrayList<HashMap<String,Object>> menuItems = new ArrayList<HashMap<String, Object>>();       
      for (int i = 0; i < menuTitles.length; i++)
      {
          HashMap<String, Object> item = new HashMap<String, Object>();
          
          // With unread messages the first entry uses the mail icon instead of its usual one; for
          // example, a pmCnt of 2 puts R.drawable.mail at index 0.
          if(i == 0 && pmCnt > 0) {
        	  item.put( "itemImage", R.drawable.mail);
          }		        		  
          else {
        	  item.put( "itemImage", menuIcons[i]);
          }	
          
          item.put( "itemText", menuTitles[i] );
          
          menuItems.add(item);             
      }

      SimpleAdapter mSchedule = new SimpleAdapter(activity, 
              menuItems,
                                                  R.layout.item_menu, 
                                                  new String[] {"itemImage", "itemText" }, 
                                                  new int[] {R.id.item_image, R.id.item_text});          
      
      return mSchedule;
  }
  
  /**
   * Resets every button to its normal background, then highlights the one for the activity's
   * class, and other activities get no highlight. setupBar must already have filled the static
   * buttons.
   */
  public static void applyBarBackgrounds(Activity activity) {
    indexButton.setBackgroundResource(R.drawable.bar_videolist);
    moreButton.setBackgroundResource(R.drawable.bar_more);
    favoriteButton.setBackgroundResource(R.drawable.bar_index);
    downButton.setBackgroundResource(R.drawable.bar_down);
    searchButton.setBackgroundResource(R.drawable.bar_search);
    
    // The first matching instanceof branch wins, which matters only if one of these activity
    // classes extends another.
    if (activity instanceof AssetListActivity) {
      indexButton.setBackgroundResource(R.drawable.bar_videolist_h);
    }
    else if (activity instanceof NewDownServiceActivity) {
        downButton.setBackgroundResource(R.drawable.bar_down_h);
    }
    else if (activity instanceof MyKSActivity) {
      favoriteButton.setBackgroundResource(R.drawable.bar_index_h);
    }
    else if (activity instanceof SearchActivity) {
      searchButton.setBackgroundResource(R.drawable.bar_search_h);
    }
  }
  
  /**
   * Starts a due favorites sync and an inbox count refresh, and redraws the favorite badge from
   * the counter's current value.
   */
  public static void refreshBadges(Activity activity) {
    // kick off favorites update
    FavoriteService.getInstance().startSyncIfDue(activity.getString(R.string.appcode), activity, new FavoriteCountListener(activity));
	// Same badge rule as in setupBar: hidden at 0, 1 to 9 shown as they are, and higher counts
	// shown with a trailing "+".
	TextView updateCntText = (TextView) activity.findViewById(R.id.v_update_favorite);
	if(favoriteUpdateCnt > 0) {
		updateCntText.setVisibility(View.VISIBLE);
		
		if(favoriteUpdateCnt > 9) {
			updateCntText.setText(favoriteUpdateCnt+"+");
		}
		else {
			updateCntText.setText(""+favoriteUpdateCnt);
		}
	}
	else {
		updateCntText.setVisibility(View.GONE);
	}
      // The inbox count is refreshed last, and MessageCountListener receives the result.
      com.allavel.user.message.MessageService.getInstance().refreshInboxCount(activity, new MessageCountListener(activity));
  }
}
