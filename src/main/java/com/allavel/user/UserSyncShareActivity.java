/*
 * Lists two auto-share options, each row with a name and a checkbox, and lets the user confirm or
 * skip. The adapter checks a row when the row's id appears in the "syncaction" string of the
 * "KuaiShouUserService" preferences, and records that row in selectedItems. That map is shared
 * with the row listeners and the OK button's listener. The row ids are the strings "1" and "2".
 */
package com.allavel.user;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.allavel.R;
import com.allavel.common.AppLog;
import com.allavel.common.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserSyncShareActivity extends BaseListActivity {
	
    private  static String logTag = "ShareListActivity";
	Activity activity = this;
    /**
     * Keyed by item id, so rendering a row again replaces its entry instead of adding a duplicate.
     */
    Map<String,ShareItem > selectedItems = new HashMap<String, ShareItem>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.usersync);
        
        
        Button ok_button = (Button) this.findViewById(R.id.ok_button);
        ok_button.setOnClickListener( new SyncClickListener(this));

        Button skip_button = (Button) this.findViewById(R.id.skip_button);
        skip_button.setOnClickListener( new CancelClickListener2(this));
        

        ArrayList<ShareItem> items = new ArrayList<ShareItem>();
        // The ids are strings because getView matches them as substrings of the stored syncaction
        // text.
        items.add(new ShareItem("自动分享评分", "1"));
        items.add(new ShareItem("自动分享收藏", "2"));
		
        AppLog.logVerbose(logTag, "UserSyncShareActivity="+items.size());
		ShareItemAdapter adapter = new ShareItemAdapter(this, R.layout.usersyncrow, items);
		this.setListAdapter(adapter);							
	}
	
	
		
    class ShareItemAdapter extends ArrayAdapter<ShareItem> {
    	final UserSyncShareActivity outer = UserSyncShareActivity.this;

    	public ShareItemAdapter(Context context, int textViewResourceId,
				ArrayList<ShareItem> items) {
			super(context, textViewResourceId, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
            if (v == null) {
                // A recycled convertView is reused as it is; only a null one is inflated from
                // usersyncrow.
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.usersyncrow, null);
            }

            final ShareItem it = getItem(position);
    
            if (it != null) {
            	TextView title_text = (TextView) v.findViewById(R.id.syncname);
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.selectsync);
                title_text.setText(it.getName());
                // The preferences are read for every rendered row, so a changed syncaction shows
                // the next time rows are drawn.
                SharedPreferences user_prefs = activity.getSharedPreferences( "KuaiShouUserService", 0);
                String syncaction = user_prefs.getString("syncaction", "");
                AppLog.logVerbose(logTag, "syncaction="+syncaction+" id="+it.id);
                if (syncaction!=null){
                // Matching uses indexOf: a stored "1,2" checks both rows, while "2" checks only
                // the second. An empty or blank value sets no checked state here.
                if (syncaction.trim().length()>0){	                
                	if (syncaction.indexOf(it.id) < 0)
                		checkBox.setChecked(false);
                	else {
                		checkBox.setChecked(true);
                		// Checked rows are added to the map; this method never removes any.
                		selectedItems.put(it.getId(), it);
                		} 
                }
                                   
                }                
                // Every rendering attaches a new listener bound to this row's item.
                checkBox.setOnCheckedChangeListener(new ShareCheckListener(this,  it));
            }
            return v;
        }
    }
    
    /**
     * Holds a display name and an id, both fixed at construction.
     */
    class ShareItem {
    	private String name;
    	private String id;
    	
    	public ShareItem(String name, String id) {
    		this.name = name;
    		this.id = id;
    	}

    	public String getName() {
    		return this.name;
    	}
    	public String getId() {
    		return this.id;
    	}
    }

}
