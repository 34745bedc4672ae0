/*
 * Final binding screen. It stores the phone from the "phone" extra as the user's phone in
 * UserService and shows it in a success message with {phone} replaced. The back or done button
 * closes the screen.
 */
package com.allavel.user.sms;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.common.StringUtils2;
import com.allavel.common.activity.BaseActivity;
import com.allavel.user.UserService;

public class BindSmsSuccess extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        setContentView(com.allavel.AppResources.LayoutResources.bindsmssuccess);
        super.onCreate(savedInstanceState);
        
        Intent intent = this.getIntent();
        
        // Null when the extra is missing, and then null is what gets stored in UserService.
        String phone = intent.getStringExtra("phone");
        
        UserService user = UserService.getInstance();
        // Saved before any view is looked up, so the number is recorded even if the layout lacks
        // the text or buttons.
        user.setUserPhone(phone);
        
        Button back = (Button) this.findViewById(com.allavel.AppResources.IdResources.logout_back_button);
        if (back != null) {
        	back.setOnClickListener(new SuccessBackClickListener(this));
        }
        
        TextView text = (TextView)this.findViewById(com.allavel.AppResources.IdResources.txtsuccess);
        if (text != null) {
        	text.setEnabled(false);
            text.setText(StringUtils2.replace(this.getString(com.allavel.AppResources.StringResources.sms_bind_success), "{phone}", phone));
        }
        
        Button btndone = (Button)this.findViewById(com.allavel.AppResources.IdResources.btnSuccess);
        if (btndone != null) {
        	btndone.setOnClickListener(new SuccessDoneClickListener(this));
        }
	}
}
