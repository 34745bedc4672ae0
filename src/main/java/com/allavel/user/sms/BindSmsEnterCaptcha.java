/*
 * Second binding screen, where the user types the SMS code for the phone passed in the "phone"
 * extra. Submitting shows a non-cancellable spinner and starts CheckCaptchaThread, whose reply
 * reaches resultHandler. That handler closes the spinner and then either opens the success screen
 * or shows the server's message through createInfoDialog.
 */
package com.allavel.user.sms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.common.StringUtils2;
import com.allavel.common.activity.BaseActivity;

public class BindSmsEnterCaptcha extends BaseActivity {

	/**
	 * Null until verifyCaptcha runs. It is created before the check thread starts, so the result
	 * handler can cancel it.
	 */
	ProgressDialog progressDialog;
	
	String phone = null;
	
	Handler resultHandler = new CaptchaResultHandler(this);
	
	@SuppressWarnings("deprecation")
	public Dialog createInfoDialog(String content) {
        return new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setTitle("验证信息")
            .setMessage(content)
            .setNegativeButton("确定", new CaptchaDialogCancelListener(this))
            .create();
	}
	
	public void verifyCaptcha(String phone, String captcha) {
		// 启动校验
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("校验中…");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		new CheckCaptchaThread(this, phone, captcha).start();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(com.allavel.AppResources.LayoutResources.bindsmsentercaptcha);
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        
        // Null if the starting intent had no "phone" extra. This value is shown in the info text
        // and sent with the code.
        phone = intent.getStringExtra("phone");
        
        Button next = (Button)this.findViewById(com.allavel.AppResources.IdResources.btnnext);
        next.setOnClickListener(new CaptchaSubmitListener(this));
        
        TextView info = (TextView)this.findViewById(com.allavel.AppResources.IdResources.txtphone);
        if (info != null) {
        	info.setText(StringUtils2.replace(this.getString(com.allavel.AppResources.StringResources.sms_bind_phone), "{phone}", phone));
        }
        
        Button back = (Button) this.findViewById(com.allavel.AppResources.IdResources.logout_back_button);
        if(back != null){
            // The shared back button is relabelled as cancel here and just closes this screen.
            back.setText(this.getString(com.allavel.AppResources.StringResources.install_cancel));
            back.setOnClickListener(new CaptchaCancelListener(this));
        }
	}
}
