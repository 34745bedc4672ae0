package com.allavel.other;

import android.content.DialogInterface;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	
	MultiChoiceListener(ListPreferenceMultiSelect preference) {
		this.preference=preference;
	}

	final ListPreferenceMultiSelect preference;

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which indexes mClickedDialogEntryIndices directly, so the array needs one slot per dialog item.
        preference.mClickedDialogEntryIndices[which] = isChecked;
    }
}
