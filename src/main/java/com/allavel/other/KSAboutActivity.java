/*
 * Shows an about screen where the user can enter a partner invite code or share to remove ads.
 * onCreate reads the activation record and turns its numeric token into this install's own invite
 * code. It hides the partner panel once the app counts as activated, and otherwise wires the
 * submit button. submitInviteCode hands the entered code to a TaskRunner whose callbacks report
 * back to this activity, and decodeInviteCode reverses encodeToken.
 */
package com.allavel.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.allavel.AppResources;
import com.allavel.common.AppActiveUtil;
import com.allavel.common.AppLog;
import com.allavel.common.ImageLoader;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.task.TaskRunner;
import com.allavel.ksfamily.KsAppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KSAboutActivity extends BaseActivity {
	private String logTag = "KSAboutActivity";
	Context context = null;
	/**
	 * These are the Message.what codes for handler; onCreate posts msgInviteOk with the KsAppInfo
	 * taken from the launching intent.
	 */
	private final int msgInviteOk = 0;
	private final int msgInviteFail = 1;
	private final int msgRetry = 2;
	private final int msgDone = 3;
	KsAppInfo appInfo = null;
	private ImageLoader config = null;
	/**
	 * Token read from the activation record. It stays 0 when absent or unreadable, and inviteCode
	 * is derived only when it is positive.
	 */
	long token=0;
	private String inviteCode = null;


	
	//将token前五位转换为三十二进制，再拼接其余位
	private String encodeToken(long token){
		
		String ret ="";
		try{
		// Writes the first five decimal digits in base 32 (digits 0-9, a-v) and appends the rest
		// unchanged. For example, 1234567890 gives 12345 = 12*1024+1*32+25, which is "c1p", and
		// the result is "c1p67890". With fewer than five digits, substring throws and the result
		// is "".
		long first=Long.valueOf(String.valueOf(token).substring(0,5));
		ret=Long.toString(first, 32)+String.valueOf(token).substring(5,String.valueOf(token).length());
		}catch (Exception e){
			return "";
		}
		return ret;
	}
	
	public static List<KsAppInfo> getUserInstalledApps(Context context) {
		List<KsAppInfo> infos = new ArrayList<KsAppInfo>();
		PackageManager pm = context.getPackageManager();  
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		
		for(int i=0; i<packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			// The masked value is either 0 or FLAG_SYSTEM itself, so <=0 keeps only apps without
			// the system flag.
			if((packageInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) <=0) { 
				KsAppInfo appInfo = new KsAppInfo();
				appInfo.setPackageName(packageInfo.packageName);  
				appInfo.setVersionCode(packageInfo.versionCode); //获取应用的版本号
				appInfo.setVersionName(packageInfo.versionName); //获取应用的版本名字
				appInfo.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
				appInfo.setLocalPath("");
				infos.add(appInfo); 
			}
		}
		return infos;
	}
	
	void submitInviteCode(String inviteCode) {
		
		// The worker runs behind a progress message, and the outcome goes to InviteResultCallback
		// or InviteErrorCallback, both holding this activity.
		final TaskRunner tr = new TaskRunner(context);
		tr.setMessage("正在提交邀请码...");
		tr.setWorker(new InviteTask(this,inviteCode));
		tr.setSuccessListener(new InviteResultCallback(this));
		tr.setErrorListener(new InviteErrorCallback(this));
		tr.execute();
	}
	
	/**
	 * Reports a "remove ad" share of this install to the invite log, in the background.
	 */
	static void recordShare(Context context) {
		new ShareRecordThread(context).start();
	}
	
	Handler handler = new AboutHandler(this);
	
	View.OnClickListener backClickListener = new CancelClickListener(
			this);
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		
		
		// The layout is set before super.onCreate, so the content view already exists when the
		// base activity's onCreate runs.
		setContentView(AppResources.LayoutResources.ksabout_activity);
		
		super.onCreate(savedInstanceState);
		
		context = this;

		config = ImageLoader.getInstance();
		
		appInfo = (KsAppInfo) this.getIntent().getSerializableExtra("ksAppInfo");
		
		if (appInfo != null) {
			// Message.obtain(handler) makes the handler the target, so the app info is queued for
			// AboutHandler rather than handled inline.
			Message result = Message.obtain(handler);
			result.what = msgInviteOk;
			result.obj = appInfo;
			result.sendToTarget();
		}
		
		LinearLayout partnery = (LinearLayout) this
				.findViewById(AppResources.IdResources.ksapp_partner_layout);   // 合作商
		
		JSONObject activeObj = AppActiveUtil.readActiveInfo(context);
		if (activeObj != null)
			try {
				// These values are discarded, but either read throws JSONException if its key is
				// missing. That skips the token parse and leaves token at 0.
				activeObj.getInt("status");
				activeObj.getString("partner");
				token=Long.valueOf(activeObj.getString("token"));
			} catch (JSONException e) {
				AppLog.logVerbose(logTag, "JSONException = " + e.getMessage());
			}
		if (token > 0){
			inviteCode=encodeToken(token);
		}
		
		// The app counts as activated if the passed app info has a non-blank detail URL or the
		// stored "invite" preference is 2.
		if ((appInfo != null && appInfo.getDetailUrl()!=null && appInfo.getDetailUrl().trim().length() > 0) || (PreferenceUtil.getIntPref(getApplication(), "d_mobile_apps_log", "invite", 0) == 2)) { // 判断应用是否已经激活
			AppLog.logVerbose(logTag, "client is actived!!!");
			partnery.setVisibility(View.GONE);//设置合作商面板不可见
		} else {
			EditText mInviteCode = (EditText) this.findViewById(AppResources.IdResources.ksapp_invitecode);
			Button inviteCodeButton = (Button)findViewById(AppResources.IdResources.ksapp_invite_btn);
			if (inviteCodeButton != null && mInviteCode != null)
				inviteCodeButton.setOnClickListener(new InviteSubmitClickListener(this, mInviteCode));

		}

		Button inviteCodeRemoveADButton = (Button)findViewById(AppResources.IdResources.ksapp_invite_removead_btn);

		inviteCodeRemoveADButton.setText(getString(AppResources.StringResources.ksapp_invite_removead));
		if (inviteCodeRemoveADButton !=null){
				inviteCodeRemoveADButton.setOnClickListener(new ShareClickListener(this));
		}
			
		Button back = (Button) this.findViewById(AppResources.IdResources.logout_back_button);
		if (back != null) {
            back.setOnClickListener(new CloseClickListener(this));
        }
				
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(AppResources.MenuResources.ksfamilymenu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == AppResources.IdResources.menu_back) {
			// Delegates to backClickListener, passing the focused view, which may be null.
			backClickListener.onClick(getCurrentFocus());
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
    
	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	//将邀请码前三或四位按三十二进制还原，再拼接其余位得到token
	final long decodeInviteCode(String inviteCode){
		long tokenl=0;
		try{
			String ltoken=inviteCode.toLowerCase();
			// A five-digit prefix from 10000 to 32767 takes three base-32 digits, and one from
			// 32768 to 99999 takes four. So a three-character value of 10000 or more is complete,
			// and a smaller one means the fourth character belongs too. For example, "c1p" = 12345
			// gives n = 3, so "c1p67890" decodes to 1234567890. Any failure returns 0.
			int n=Long.parseLong(ltoken.substring(0,3),32)<10000?4:3;
			tokenl=Long.valueOf(String.valueOf(Long.parseLong(ltoken.substring(0,n),32))+ltoken.substring(n,ltoken.length()));
		}catch (Exception e){
			return 0l;
		}
		return tokenl;
	}
}
