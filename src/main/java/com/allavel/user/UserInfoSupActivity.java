/*
 * Collects extra profile fields (nickname, gender, birthday) for a user arriving from a
 * share-account sign-in, prefilled from intent extras. One Calendar holds the picked date and
 * time. The date and time listeners write into it, and the birthday text is redrawn from it in
 * yyyy-MM-dd form. onCreate reads the extras first and then fills the views. The form is wired
 * only when both radio buttons, the complete button and the birthday view are all found.
 */
package com.allavel.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.allavel.R;
import com.allavel.common.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UserInfoSupActivity extends BaseActivity{
	Activity activity;
	int shareType;
	/**
	 * These values are copied straight from the intent, and each is null when the caller omits its
	 * extra.
	 */
	String shareName, accessTokenSecret, accessToken,sinaAccessExpireIn;
	/**
	 * Starts as "女" (female); onCreate resets it from the state of the male radio button.
	 */
	String genderValue="女";
	private String nickname;
    private String birthday;	
    private String gender;
    TextView birthdayView;
    private SimpleDateFormat timeFormat;
    Context context;
    /**
     * Both picker listeners and the birthday text share this single instance, so date edits and
     * time edits accumulate in it.
     */
    final Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);

    private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Only the hour and minute change here. The text shows only the date part, so a time
            // pick leaves the displayed birthday as it was.
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            updateBirthdayText();
        }
    };
    
    /**
     * Formats the calendar's current instant as yyyy-MM-dd into birthdayView, which onCreate must
     * already have found.
     */
    final void updateBirthdayText(){
        Date date = calendar.getTime();
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
        birthdayView.setText(dateStr);
    }
    final void showDatePicker(Context context){

        timeFormat = new SimpleDateFormat("HH:mm:SS");
        // tab is 444, so neither case 0 nor case 1 matches. The default branch opens the date
        // picker, seeded with the calendar's year, zero-based month and day.
        int tab = 445-1;
        switch(tab){
        case 0:
            new DatePickerDialog(context, 
                    dateSetListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
            break;
        case 1:
            new TimePickerDialog(context, timeSetListener,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    true).show();
            break;
            default:
                new DatePickerDialog(context, dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();

        }             
    }   
	
    
    final void refreshBirthdayText(){
        Date date = calendar.getTime();
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);        
        birthdayView.setText(dateStr);
    }	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.personalinfo_improve);
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
		ViewUtils.attachEmailSuggest(R.id.ksusername, activity);
		Intent intent = getIntent();
		// A missing sharetype gives 0, which matches none of the branches below, so gender,
		// nickname and birthday all stay null.
		shareType = intent.getIntExtra("sharetype", 0);			
		shareName = intent.getStringExtra("sharename");
		accessTokenSecret = intent.getStringExtra("access_token_secret");
		accessToken = intent.getStringExtra("access_token");
		sinaAccessExpireIn = intent.getStringExtra("sina_access_expireIn");
		
		// Type 1 supplies only gender and nickname; types 3 and 4 also supply a birthday.
		if (shareType == 1){

			gender = intent.getStringExtra("sharegender");
			nickname = intent.getStringExtra("sharenickname");
		}
		else
		if (shareType == 3){ 

			birthday = intent.getStringExtra("sharebirth");
			gender = intent.getStringExtra("sharegender");
			nickname = intent.getStringExtra("sharenickname");
		}
		else
		if (shareType == 4){ 

			birthday = intent.getStringExtra("sharebirth");
			gender = intent.getStringExtra("sharegender");
			nickname = intent.getStringExtra("sharenickname");
		}
		
        final RadioButton maleRadioButton = (RadioButton) this
                .findViewById(R.id.male);
        final RadioButton femaleRadioButton = (RadioButton) this
                .findViewById(R.id.female);
        
        final Button completeButton = (Button) this
                .findViewById(R.id.complete_supply);

        birthdayView = (TextView) this
                .findViewById(R.id.birthday);        

        EditText nicknameEt = (EditText)this
                .findViewById(R.id.nickname);         

        if (maleRadioButton!=null && femaleRadioButton!=null && completeButton!=null && birthdayView!=null){
		// Only the exact strings "男" (male) and "女" (female) check a button. A null, blank or
		// other gender checks neither.
		if ((gender!=null) && (gender.trim().length()>0) )
			if (gender.equals("男")){				
				maleRadioButton.setChecked(true);
			}else if(gender.equals("女")){
				femaleRadioButton.setChecked(true);
			}
			
		// When the code above checks neither button, the layout's initial state decides. If the
		// male button is not checked, the value is "女".
		genderValue = maleRadioButton.isChecked() ? "男" : "女";		
		
		nicknameEt.setText(nickname);          
        
        // A missing or blank birthday becomes today's date in yyyy-MM-dd form, so the birthday
        // text is never empty.
        if (birthday==null || birthday.trim().length()==0){
        	birthday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());        	
        }
        birthdayView.setText(birthday);        		        
        birthdayView.setOnClickListener(new SaveClickListener(this));  
        // The submit listener is handed the nickname EditText itself, not its current text.
        completeButton.setOnClickListener( new FormSubmitClickListener(this, nicknameEt));
        }
        		
		Button closeButton = (Button) this.findViewById(R.id.logout_back_button);
		// The close button is optional in the layout, hence the null check.
		if (closeButton != null)
			closeButton.setOnClickListener( new UserInfoCloseListener(this));		
		
	}

}
