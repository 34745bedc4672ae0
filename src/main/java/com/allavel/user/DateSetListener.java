/*
 * Copies the date picked in a date dialog into the info activity's shared calendar, then has the
 * activity redraw its birthday text from that calendar.
 */
package com.allavel.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final UserInfoSupActivity activity;

	DateSetListener(UserInfoSupActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.calendar.set(Calendar.YEAR, year);
		// DatePicker months are zero-based like Calendar.MONTH, so March arrives as 2 and is
		// stored unchanged.
		activity.calendar.set(Calendar.MONTH, monthOfYear);
		activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		activity.updateBirthdayText();
	}
}
