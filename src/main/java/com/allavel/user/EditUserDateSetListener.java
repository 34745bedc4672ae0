/*
 * Receives the date chosen in the editor's date picker, writes it into the activity's shared
 * calendar and then has the activity refresh its content from that calendar.
 */
package com.allavel.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class EditUserDateSetListener implements
		DatePickerDialog.OnDateSetListener {

    final com.allavel.user.EditUserActivity activity;

	EditUserDateSetListener(com.allavel.user.EditUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		activity.calendar.set(Calendar.YEAR, year);
		// The picker's month is zero-based, as Calendar.MONTH is, so it is stored unchanged.
		activity.calendar.set(Calendar.MONTH, month);
		activity.calendar.set(Calendar.DAY_OF_MONTH, day);
		activity.setContentToToday();
	}

}
