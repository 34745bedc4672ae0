/*
 * Writes the hour and minute chosen in a time dialog into the info activity's shared calendar,
 * then asks the activity to refresh its birthday text.
 */
package com.allavel.user;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	
	final UserInfoSupActivity activity;

	TimeSetListener(UserInfoSupActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		activity.calendar.set(Calendar.HOUR_OF_DAY, hour);
		activity.calendar.set(Calendar.MINUTE, minute);
		// Seconds are written back with their own value, so they stay as before.
		activity.calendar.set(Calendar.SECOND, activity.calendar.get(Calendar.SECOND));
		activity.refreshBirthdayText();
	}
}
