/*
 * First screen of SMS phone binding. It checks the typed number, asks the server to text a code,
 * and shows a 100-step progress dialog while it waits. SendSmsThread posts the send reply to
 * resultHandler while progressHandler ticks the dialog. An SMS receiver, registered only between
 * onResume and onPause, can pull the code from an incoming text and check it on another thread,
 * whose reply also lands in resultHandler. The listeners, handlers and threads in this package
 * read progress, progressDialog and activity here directly, so these fields are shared state.
 */
package com.allavel.user.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.Toast;

import com.allavel.common.StringUtils2;
import com.allavel.common.activity.BaseActivity;

public class BindSmsActivity extends BaseActivity {
	private final String TAG = BindSmsActivity.class.getSimpleName();
	
	ProgressDialog progressDialog;
	/**
	 * Countdown step, from 0 to 100. NextClickListener resets it and CountdownHandler adds one per
	 * tick, so a full run takes about 100 × 300 ms = 30 s.
	 */
	int progress = 0;
	/**
	 * Set to this in onCreate, so it is null before then. SendSmsThread and createInfoDialog use
	 * it as their context.
	 */
	Activity activity = null;
	
	@SuppressWarnings("deprecation")
	public Dialog createInfoDialog(String content) {
        return new AlertDialog.Builder(activity)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setTitle("验证信息")
            .setMessage(content)
            .setNegativeButton("确定", new DismissDialogListener(this))
            .create();
	}
	
	public void requestBindSms(String phone) {
		new SendSmsThread(this, phone).start();
	}
	
	public void examineCaptcha(String phone, String captcha) {
		new CaptchaExamineThread(this, phone, captcha).start();
	}
	
	/**
	 * Returns true only for a non-empty string that StringUtils2.isPhoneNumber accepts. Otherwise
	 * it shows a long toast and returns false. phone must not be null.
	 */
	public boolean validatePhone(String phone) {
		if (phone.equals("")) {
			Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_LONG).show();
		} else if (!StringUtils2.isPhoneNumber(phone)) {
			Toast.makeText(this, "您输入的电话号码不正确请重新输入！", Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}
	
	private Context context = this;
	
    private BroadcastReceiver smsReceiver = new SmsReceiver(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        setContentView(com.allavel.AppResources.LayoutResources.bindsms);
        super.onCreate(savedInstanceState);
        
        activity = this;
        
        progressDialog = new ProgressDialog(this);
        Button back = (Button) this.findViewById(com.allavel.AppResources.IdResources.logout_back_button);
        if(back != null){
            back.setOnClickListener(new BackClickListener(this));
        }

        Button cancle = (Button)this.findViewById(com.allavel.AppResources.IdResources.btncancle);
        if (cancle != null) {
        	cancle.setOnClickListener(new CancelClickListener(this));
        }
        
        Button next = (Button)this.findViewById(com.allavel.AppResources.IdResources.btnnext);
        // Unlike the back and cancel buttons, btnnext is used without a null check, so the layout
        // must contain it.
        next.setOnClickListener(new NextClickListener(this));
	}
	
    @Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 is the only dialog built here. It is not cancellable by the user, so it closes when
		// a handler dismisses it.
		switch (id) {
        case 1:
        	progressDialog.setIcon(android.R.drawable.ic_dialog_info);
            progressDialog.setTitle("正在验证");
            progressDialog.setMessage("根据不同的通信网络情况验证可能需要花费一些时间，请耐心等待。");
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
        	progressDialog.setOnCancelListener(new CancelDialogListener(this));
            return progressDialog;
        default:
        	return super.onCreateDialog(id);
        }
    }
    
    Handler progressHandler = new CountdownHandler(this);
    
    Handler resultHandler = new SendResultHandler(this);
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so texts are read only while this screen is in
		// the foreground.
		if (smsReceiver != null) {
			this.unregisterReceiver(smsReceiver);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
	}
	
}
