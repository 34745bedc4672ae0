/*
 * Lists message senders with unread and total counts fetched from the server. onLoadStart shows
 * the progress panel. createPageData builds each page from fetchMessages, which reads the newest
 * stored TYPE=1 message id, posts an encoded JSON request and parses the array reply. onDataLoaded
 * then shows either the list or a retry button, depending on loadFailed. Tapping a row zeroes its
 * unread count and opens the detail screen. onResume loads only while the list is empty.
 */
package com.allavel.user.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.StatisticsHelper;
import com.allavel.common.activity.CommonListActivity;
import com.allavel.common.activity.PageData;
import com.allavel.user.ResponseDecoder;
import com.allavel.user.UserService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMessageListActivity extends CommonListActivity {
	
	private static String TAG = "UserMessageListActivity"; 
	/**
	 * Self-reference used by inner code and by the listeners, which reach the activity as
	 * listener.activity.activity.
	 */
	UserMessageListActivity activity = this;
	
	/**
	 * Set by fetchMessages when any step throws and read by onDataLoaded to show the
	 * network-problem panel instead of the list; each fetch resets it to false first.
	 */
	private boolean loadFailed = false;
	
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onLoadStart() {
		// Shows the loading panel and spinner, and hides both the list and the retry button, so
		// only the progress view is visible during a load.
		findViewById(AppResources.IdResources.loading).setVisibility(View.VISIBLE);
		findViewById(AppResources.IdResources.pbstatus).setVisibility(View.VISIBLE);
		TextView retrieving = (TextView)findViewById(AppResources.IdResources.retrieving);
		if(retrieving!=null){
			retrieving.setText(activity.getString(AppResources.StringResources.getdata));
		}
		findViewById(AppResources.IdResources.moreData).setVisibility(View.GONE);
		findViewById(AppResources.IdResources.layoutlist).setVisibility(View.GONE);
	}
	
	@Override
	protected void onDataLoaded(@SuppressWarnings("rawtypes") BaseAdapter adapter, PageData pageData) {

		// A null pageData leaves every view as it was.
		if(pageData != null){
			
			// On failure the loading panel stays up with its spinner hidden and the
			// network-problem text, and moreData is shown so the user can retry through
			// RetryClickListener.
			if(loadFailed) { 
				
				findViewById(AppResources.IdResources.loading).setVisibility(View.VISIBLE);
				findViewById(AppResources.IdResources.pbstatus).setVisibility(View.VISIBLE);
				findViewById(AppResources.IdResources.pbstatus).setVisibility(View.GONE);
				TextView retrieving = (TextView)findViewById(AppResources.IdResources.retrieving);
				if(retrieving!=null){
					retrieving.setText(getString(AppResources.StringResources.network_problem));
				}			
				findViewById(AppResources.IdResources.moreData).setVisibility(View.VISIBLE);
				
			} else {
			
				//更新程序的可见性
				findViewById(AppResources.IdResources.loading).setVisibility(View.GONE);
				findViewById(AppResources.IdResources.moreData).setVisibility(View.GONE);
				findViewById(AppResources.IdResources.layoutlist).setVisibility(View.VISIBLE);
				
			}
			
		}
	}
	
	
	/**
	 * Builds a dialog whose entries come from the add_mymessage_friend_arr array; a pick is
	 * handled by AddFriendDialogListener for the given item.
	 */
	protected Dialog createAddFriendDialog(UserMessageItem item) {
		return new AlertDialog.Builder(this).setTitle(getString(AppResources.StringResources.app_name))
				.setItems(AppResources.ArrayResources.add_mymessage_friend_arr, new AddFriendDialogListener(this, item)).create();
	}
	
	
	@SuppressWarnings({ "unchecked" })
	private List fetchMessages() {
		loadFailed = false;
		List messageList = new ArrayList();
		String username = UserService.getInstance().getUsername();
		String url = AppConfig.messageUrl;
		
		try {
			String code = "GBK";
			// The username is URL-encoded as GBK, so "a b" becomes "a+b"; a null username throws
			// here and counts as a failed load.
			String user = URLEncoder.encode(username, code);
			UserMessageDb messageDb = new UserMessageDb(activity);
			String sql = "select * from user_message t where t.TYPE=1 order by t.id desc";
			
			List messageList0 = messageDb.queryMessages(sql, new String[]{});
			String lastMsgId = "0";
			// The query orders by id descending, so element 0 is the newest TYPE=1 message; if its
			// msgId is 57, "57" is sent as sysmessageid.
			if(messageList0 != null && messageList0.size()>0) {
				UserMessage lastMsg = (UserMessage) messageList0.get(0);
				lastMsgId = ""+lastMsg.getMsgId();
			}
			// With no stored message, or a msgId of 0, the id falls back to
			// LAST_BROADCAST_MESSAGE_ID in preferences, and otherwise to "0".
			if(lastMsgId.equals("0")){
				 SharedPreferences preferences = activity.getSharedPreferences("USER_MESSAGE_SHAREDPREFERENCES", 0);
				 lastMsgId = preferences.getString("LAST_BROADCAST_MESSAGE_ID", "0");
			}
			 
			String ma = "{\"action\":\"receive\",\"fromuser\":\"" + user 
             + "\",\"sysmessageid\":\"" + lastMsgId +"\"}"; 			
			
			AppLog.logVerbose(TAG, "request:" + ma);
			
			// Both the request and the reply pass through ResponseDecoder; the request log above
			// shows the plain JSON.
			ma= ResponseDecoder.encode(ma);				
			ma= HttpClient3.post(getApplication(), url, ma);
			ma= ResponseDecoder.decode(ma);
			
			AppLog.logVerbose(TAG, "response:" + ma);	
	        
			// A null or blank reply yields an empty list without setting loadFailed; a reply that
			// isn't a JSON array, or an element missing any of the four keys, throws into the
			// catch below.
			if (ma != null && ma.trim().length() > 0) {
				JSONArray ja = new JSONArray(ma);
				if(ja!=null && ja.length()>0){
					for(int index=0; index<ja.length(); index++){
						JSONObject item = ja.getJSONObject(index);
						
						int unreadMessageCount = item.getInt("unreadMessageCount");
						int messageCount = item.getInt("messageCount");
						int type = item.getInt("type");						
						String fromUser = item.getString("fromUser");
						try {
							// A decoding failure is only printed, and the undecoded name is kept.
							fromUser = URLDecoder.decode(fromUser, "GBK");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						
						UserMessageItem um = new UserMessageItem();
						um.setFromUser(fromUser);
						um.setMessageCount(messageCount);
						um.setType(type);
						um.setUnreadCount(unreadMessageCount);
						messageList.add(um);

					}
				}
			}

		} catch (Exception ex) {
			loadFailed = true;
			ex.printStackTrace();
		}
		
		return messageList;		
	}
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	setContentView(AppResources.LayoutResources.messagelist);
    	super.onCreate(savedInstanceState);
                
        // setup the adapter and the data
	    setupAdapter(activity, new ArrayList(),  AppResources.LayoutResources.messagelistrow, false, 2);
	    
		// Opening the list clears the stored broadcast id list and resets the new-message count to
		// "0"; commit writes synchronously.
		SharedPreferences preferences = activity.getSharedPreferences("USER_MESSAGE_SHAREDPREFERENCES", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("BROADCAST_MESSAGE_IDS", "");//广播消息Ids
		editor.putString("INBOX_MESSAGE_COUNT", "" + 0);//新消息数
		editor.commit();	  
  		
  		
	    // Long presses go to ListItemLongClickListener; the back and moreData buttons are wired
	    // only if the layout has them.
	    ListView listView = this.getListView();	
	    listView.setOnItemLongClickListener(new ListItemLongClickListener(
	    		this));
	    
	    TextView tv = (TextView) this.findViewById(AppResources.IdResources.title_msg);
	    if(tv != null) {
	    	tv.setText("我的消息");
	    }

	    Button back = (Button) this.findViewById(AppResources.IdResources.logout_back_button);
	    if (back != null) {
	      back.setOnClickListener(new BackClickListener(this));
	    }
	    
	    Button btn = (Button) findViewById(AppResources.IdResources.moreData);
	    if(btn!=null){
	    	btn.setOnClickListener(new RetryClickListener(this));
	    }
    }

	@Override
	protected PageData createPageData() {
		// Each page comes from a fresh fetchMessages call, so loadFailed reflects this page's
		// request.
		PageData pageData = new PageData();  
		pageData.addItems(fetchMessages());
		return pageData;
	}

	@Override
	protected void onLoadError() {
		// Do Nothing
	}
	
	

	@Override
	protected View bindItemView(Object item, int index, View view, ViewGroup parentView) {
		UserMessageItem msg = (UserMessageItem)item;
		if (msg != null) {
			TextView fromusername = (TextView)view.findViewById(AppResources.IdResources.fromusername);
			TextView msgcount = (TextView)view.findViewById(AppResources.IdResources.msgcount);
			if(fromusername != null) {
				fromusername.setText(msg.getFromUser());
			}
			if(msgcount != null) {
				// Shows unread over total, e.g. 3 unread of 10 gives "(3/10)".
				msgcount.setText("(" + msg.getUnreadCount() + "/" + msg.getMessageCount() + ")");
			}
		}
		
		return view;
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		// The row is removed, its unread count zeroed and reinserted at the same position, so it
		// redraws as "(0/N)" in place before the detail screen opens.
		UserMessageItem msg = (UserMessageItem)this.getItemAt(position);
		
		((ListItemAdapter)this.getListAdapter()).remove(msg);
		msg.setUnreadCount(0);
		((ListItemAdapter) this.getListAdapter()).insert(msg, position);		 
		((ListItemAdapter) this.getListAdapter())
				.notifyDataSetInvalidated();
		
		AppLog.logVerbose(TAG, "request:" + msg.getFromUser());

		Intent intent = new Intent();
		intent.setClass(activity, UserMessageDetailActivity.class);
		// The type is passed as a string extra, e.g. 1 becomes "1".
		intent.putExtra("type", "" + msg.getType());//消息类型
		intent.putExtra("fromUser", msg.getFromUser());//发消息的人 
		activity.startActivity(intent);

	}
	
	/**
	 * One sender's summary as parsed from the reply; the private constructor lets only the
	 * enclosing activity create instances, and each non-static instance holds a reference to it.
	 */
	class UserMessageItem {
		private int unreadCount;
		private String fromUser;
		private int messageCount;
		private int type;
		private UserMessageItem() {
		}
		public int getUnreadCount() {
			return unreadCount;
		}
		public void setUnreadCount(int unreadCount) {
			this.unreadCount = unreadCount;
		}
		public void setFromUser(String fromUser) {
			this.fromUser = fromUser;
		}
		public String getFromUser() {
			return fromUser;
		}
		public void setMessageCount(int messageCount) {
			this.messageCount = messageCount;
		}
		public int getMessageCount() {
			return messageCount;
		}
		public void setType(int type) {
			this.type = type;
		}
		public int getType() {
			return type;
		}
	}
	// 恢复
	@Override
	protected void onResume() {
		// Loads only when there is no adapter or it is empty, so returning from the detail screen
		// keeps the list and its zeroed counts, while an empty list after a failed load is fetched
		// again.
		if (this.getListAdapter() == null || this.getListAdapter().getCount() == 0)
			this.loadMore();
		StatisticsHelper.sendPackageStats(this);
		super.onResume();
		
	}

}
