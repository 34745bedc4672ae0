/*
 * Receives the time chosen in the editor's time picker and writes it into the activity's shared
 * calendar before refreshing the content from it.
 */
package com.allavel.user;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class EditUserTimeSetListener implements
		TimePickerDialog.OnTimeSetListener {
	
    final com.allavel.user.EditUserActivity activity;

	EditUserTimeSetListener(
			com.allavel.user.EditUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourwOfDay, int minute) {
		// HOUR_OF_DAY takes the picker's 0–23 hour, so no AM/PM conversion is needed.
		activity.calendar.set(Calendar.HOUR_OF_DAY, hourwOfDay);
		activity.calendar.set(Calendar.MINUTE, minute);
		activity.calendar.set(Calendar.SECOND, activity.calendar.get(Calendar.SECOND));
		// The refresh runs after every field is set, so the content reflects both the hour and the
		// minute.
		activity.setContentToDate();
	}

}
