/*
 * Builds the signed-in user's account screen: a greeting, logout and close buttons, optional
 * message and friend buttons, and bind and follow buttons for share types 1 and 2. The labels on
 * those buttons depend on whether the user already holds a token for that type. All flags, counts
 * and names come from the UserService and MessageService singletons during onCreate, so the labels
 * show the state as of creation only. showCancelBindDialog runs one background job through
 * TaskRunner. onCreateDialog builds the web-page dialog for dialogId.
 */
package com.allavel.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.R;
import com.allavel.common.AppConfig;
import com.allavel.common.AppLog;
import com.allavel.common.StringUtils3;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.message.MessageService;

public class UserForVideoActivity extends BaseActivity {
	
	Activity activity = this;
	
	static String logTag = "UserForVideoActivity";
	/**
	 * Used as a case label in onCreateDialog, so it must stay a compile-time constant, which a
	 * final field with a literal initializer is.
	 */
	private final int dialogId = 3;
	
	/**
	 * Configures a TaskRunner with a progress message ("unbinding, please wait..."), a FollowTask
	 * worker for the given share type, a success handler and an error handler, and calls execute()
	 * only after all the setters. Only the success handler receives the two view resource ids.
	 */
	final void showCancelBindDialog(final int shareType, final int txtViewResId, final int btnViewResId) {
		
		TaskRunner taskRunner = new TaskRunner(activity);
		taskRunner.setMessage("取消绑定中,请稍等...");
		taskRunner.setWorker(new FollowTask(UserForVideoActivity.this, shareType));
		taskRunner.setSuccessListener(new UnbindResultHandler2(UserForVideoActivity.this, shareType, txtViewResId, btnViewResId));
		taskRunner.setErrorListener(new UnbindErrorHandler3(UserForVideoActivity.this));
		taskRunner.execute();
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.userforvideo);
		super.onCreate(savedInstanceState);
		
    	UserService userService = UserService.getInstance();
    	
    	String username = userService.getUsername();
		TextView tx = (TextView) this.findViewById(R.id.usernamedesc);
		// The greeting uses plain string concatenation, so a null username appears as the text
		// "null".
		tx.setText("您好!"+username);

		// 添加按钮监听
        Button logoutButton = (Button) this.findViewById(R.id.logout_button);
        logoutButton.setOnClickListener( new LogoutVideoClickListener(this));
        
		Button closeButton = (Button) this.findViewById(R.id.logout_back_button);
		closeButton.setOnClickListener( new FinishClickListener2(this));
		
		
		Button mymessage_btn = (Button) this.findViewById(R.id.mymessage_btn);

		MessageService messageService = MessageService.getInstance();	
		// When the message switch is off, the button is removed from the layout with GONE and gets
		// no click listener. When it is on, an unread count above zero replaces the label: 3 gives
		// "我有3条新的消息". A count of 0 or less keeps the layout's own text.
		boolean showMessage = messageService.isMessageSwitchOn(this.activity);
		
		if (!showMessage)
		{
			mymessage_btn.setVisibility(View.GONE);
		}
		else
		{
			int total_unread = messageService.getTotalUnread(this);
			if (total_unread > 0)
				mymessage_btn.setText("我有"+total_unread+"条新的消息");
			
			mymessage_btn.setOnClickListener( new MessageListClickListener2(this));
		}

		// Friends follow the same switch pattern: the button is hidden and has no listener when
		// the switch is off.
		boolean showFriend = messageService.isFriendSwitchOn(this.activity);
		Button myfriends_btn = (Button) this.findViewById(R.id.myfriends_btn);
		
		if (!showFriend)
		{
			myfriends_btn.setVisibility(View.GONE);
		}
		else
		{
			myfriends_btn.setOnClickListener( new FriendListClickListener(this));

		}
		
		//---------------绑定处理------------------//	
		java.util.List<ShareItem> items = new java.util.ArrayList<ShareItem>();
		items.add(new ShareItem("新浪微博", 1));
		
		String sina_name = userService.getShareTypeName(1);

		Button sina_bind_cancel_btn = (Button) this.findViewById(R.id.sina_bind_cancel_btn);
		Button sina_createfriends_reg_btn = (Button) this.findViewById(R.id.sina_createfriends_reg_btn);
		String username1 = userService.getUsername();
		// hasShareToken picks the label pair for each type. With a token the buttons read "cancel
		// binding" and "follow"; without one they read "bind" and "register". The numeric type ids
		// 1 and 2 are passed both here and to getShareTypeName.
		if ( userService.hasShareToken(1 , username1, this.activity) )
		{
			sina_bind_cancel_btn.setText("取消"+sina_name+"绑定");
			sina_createfriends_reg_btn.setText("关注示例"+sina_name);
		}
		else
		{
			sina_bind_cancel_btn.setText("我要绑定"+sina_name);
			sina_createfriends_reg_btn.setText("注册"+sina_name+"用户");
		}
		
		String qq_name = userService.getShareTypeName(2);
		Button qq_bind_cancel_btn = (Button) this.findViewById(R.id.qq_bind_cancel_btn);
		Button qq_createfriends_reg_btn = (Button) this.findViewById(R.id.qq_createfriends_reg_btn);	
		if ( userService.hasShareToken(2 , username1, this.activity) )
		{
			qq_bind_cancel_btn.setText("取消"+qq_name+"绑定");
			qq_createfriends_reg_btn.setText("关注示例"+qq_name);
		}
		else
		{
			qq_bind_cancel_btn.setText("我要绑定"+qq_name);
			qq_createfriends_reg_btn.setText("注册"+qq_name+"用户");
		}
		
        // The listeners are attached in both states, so each listener gets its button whatever
        // label it shows.
        sina_bind_cancel_btn.setOnClickListener( new SinaBindClickListener(this));
        sina_createfriends_reg_btn.setOnClickListener( new FollowClickListener(this));
        
        
        qq_bind_cancel_btn.setOnClickListener( new QqBindClickListener(this));
        qq_createfriends_reg_btn.setOnClickListener( new QqUnbindClickListener(this));
        
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		LayoutInflater factory = null;
		View view = null;
		
		// Only dialogId (3) produces a dialog; any other id returns null.
		switch (id) {
		case dialogId: {
			factory = LayoutInflater.from(this);
			view = factory.inflate(R.layout.sharereg, null);
			
			String sina_register_url = AppConfig.sinaRegisterUrl; 
			AppLog.logVerbose(logTag, sina_register_url);	
			final WebView sinaRegWebView = (WebView) view.findViewById(R.id.sinaWeibo);
			
            // Build.VERSION.SDK holds the API level as a string and is parsed with 0 passed as the
            // fallback. The zoom default is set to CLOSE only on API level 8 and up.
            if(Build.VERSION.SDK!=null&&StringUtils3.toInt(Build.VERSION.SDK,0)>= 8){
            	sinaRegWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			}
			
			sinaRegWebView.requestFocusFromTouch();
			// JavaScript and the SmsUrlClient are both set before loadUrl, so they apply from the
			// first page loaded.
			sinaRegWebView.getSettings().setJavaScriptEnabled(true);
			sinaRegWebView.setWebViewClient(new SmsUrlClient(this));
			sinaRegWebView.loadUrl(sina_register_url);
			
			dialog = new AlertDialog.Builder(this).setView(view)
					.setPositiveButton(R.string.str_ok, new EmptyDialogClickListener(this)).create();
			break;
		}
		default:
			break;
		}
		return dialog;
	}
}
