/*
 * Lets the user edit one profile text value, chosen by the "type" intent extra, and sends it off
 * through a TaskRunner. onCreate sets the title from the type and fills the content field from the
 * "content" extra. It also wires the close and save buttons and, for birthdays only, a click on
 * the field. The shared calendar seeds showDatePicker, and the two setContent methods write it
 * back into the field as year-month-day text. submitValue builds one TaskRunner with an update
 * worker, a result handler and an error handler, all given this activity.
 */
package com.allavel.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.task.TaskRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditUserActivity extends BaseActivity {
	private Activity activity = null;
	String type;
	/**
	 * Shared by the date picker and the setContent methods; it starts at the time the activity
	 * object is built.
	 */
	final Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
	private SimpleDateFormat timeFormat;

	private DatePickerDialog.OnDateSetListener dateListener = new EditUserDateSetListener(
			this);

	TimePickerDialog.OnTimeSetListener timeListener = new EditUserTimeSetListener(
			this);

	/**
	 * No task starts when value equals the stored nickname, and a null value throws from equals.
	 * The TaskRunner uses the activity field, which is set only in onCreate, so this must run
	 * after onCreate.
	 */
	public void submitValue(String value) {
				
		UserService shareMgr = UserService.getInstance();
		
		String username = shareMgr.getUsername();

		if (!value.equals(shareMgr.getNickname())) {
			TaskRunner taskRunner = new TaskRunner(activity);

			taskRunner.setMessage("提交中...");

			taskRunner.setWorker(new EditUserUpdateTask(this,shareMgr,value,username));

			taskRunner.setSuccessListener(new EditUserResultHandler(this,shareMgr,value));

			taskRunner.setErrorListener(new EditUserErrorHandler(this));

			taskRunner.execute();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(AppResources.LayoutResources.edituser);
		super.onCreate(savedInstanceState);
		activity = this;

		// Both extras come from the launching intent; a missing "type" makes the equals calls
		// below throw.
		type = getIntent().getStringExtra("type");
		String content = getIntent().getStringExtra("content");
		
		EditText editTextContent = (EditText) findViewById(AppResources.IdResources.content);
		
		// Any type other than the three tested below keeps this default title.
		String title = "影视助手";
		if (type.equals("nickname")) {
			title = "修改昵称";
		} else if (type.equals("birthday")) {
			title = "修改生日";				
			// Only the birthday type gets a click listener on the content field.
			editTextContent.setOnClickListener(new EditUserClickListener(this));
		} else if (type.equals("signature")) {
			title = "修改简介";
		}

		
		TextView textViewTitle = (TextView) findViewById(AppResources.IdResources.title_msg);
		if (textViewTitle != null) {
			textViewTitle.setText(title);
		}
		
		
		if(editTextContent != null){
			editTextContent.setText( content );	
			// Selecting the whole prefilled text lets the first keystroke replace it.
			editTextContent.selectAll();
		}

		Button closeButton = (Button) findViewById(AppResources.IdResources.logout_back_button);
		if(closeButton !=null){
			closeButton.setOnClickListener(new EditUserCloseListener(this));
		}
		
		Button btnSubmit = (Button) findViewById(AppResources.IdResources.btnsave);
		if(btnSubmit != null){
			btnSubmit.setOnClickListener(new EditUserSaveListener(this));
		}

	}
	
	/**
	 * Formats whatever the shared calendar holds as a four-digit year, two-digit month and
	 * two-digit day joined by hyphens, so it shows today only while the calendar still has its
	 * starting time.
	 */
	final void setContentToToday() {
		Date today = calendar.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String todayStr = dateFormat.format(today);
		EditText editTextContent = (EditText) findViewById(AppResources.IdResources.content);
		editTextContent.setText(todayStr);
	}
	/**
	 * Produces exactly the same text as setContentToToday, from the same calendar.
	 */
	final void setContentToDate() {
		Date today = calendar.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String todayStr = dateFormat.format(today);
		EditText editTextContent = (EditText) findViewById(AppResources.IdResources.content);
		editTextContent.setText(todayStr);
	}
	void showDatePicker(Context context) {
		timeFormat = new SimpleDateFormat("HH:mm:SS");

		// The switch value is a constant that matches no case, so the default branch runs. Both
		// branches open the same picker, seeded with the calendar's year, zero-based month and
		// day.
		switch (444) {
		case 0:
			new DatePickerDialog(context, dateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();

			break;
		default:
			new DatePickerDialog(context, dateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();

			break;
		}

	}
}
