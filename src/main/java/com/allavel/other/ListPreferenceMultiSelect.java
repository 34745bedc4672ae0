/*
 * Extends ListPreference so its dialog lets several entries be checked, storing them as one
 * comma-joined string of entry values. mClickedDialogEntryIndices runs parallel to the entries.
 * onPrepareDialogBuilder rebuilds it from the stored value, the dialog's click listener updates
 * it, and onDialogClosed turns the checked slots back into a string after a positive close. Values
 * are split on commas, so an entry value containing a comma cannot round-trip.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.Arrays;

public class ListPreferenceMultiSelect extends ListPreference {
    /**
     * Holds one flag per entry, index-aligned with getEntries and getEntryValues. It is replaced
     * by an all-false array whenever setEntries runs.
     */
    boolean[] mClickedDialogEntryIndices;

    /**
     * Clears every check, then checks each entry whose value equals a stored value after trimming. Stored values with no
     * matching entry are ignored. Needs mClickedDialogEntryIndices already sized by setEntries or the constructor.
     */
    private void restoreCheckedItems() {
        Arrays.fill(mClickedDialogEntryIndices, false);
        CharSequence[] entryValues = getEntryValues();
        String[] vals = splitValues(getValue());
        if (vals != null) {
            final int valuesLength = vals.length;
            for (int i = 0; i < valuesLength; i++) {
                String val = vals[i].trim();
                final int entryValuesLength = entryValues.length;
                for (int j = 0; j < entryValuesLength; j++) {
                    if (entryValues[j].equals(val)) {
                        mClickedDialogEntryIndices[j] = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * null or "" means nothing is selected and gives null. The value must be a String for the cast to
     * succeed.
     */
    public static String[] splitValues(CharSequence value) {
        if (value == null || "".equals(value))
            return null;
        return ((String) value).split(",");
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {

        CharSequence[] entryValues = getEntryValues();
        // A cancelled dialog stores nothing. Its unconfirmed checks stay in the array until
        // restoreCheckedItems clears them on the next open.
        if (positiveResult && entryValues != null) {
            // With values {"a","b","c"} and the first and third checked, the buffer becomes
            // "a,c,", and the change listener is offered that StringBuffer as is. If the listener
            // accepts, "a,c" is stored. With nothing checked, "" is stored, which splitValues
            // reads as no selection.
            StringBuffer value = new StringBuffer();
            final int entryValuesLength = entryValues.length;
            for (int i = 0; i < entryValuesLength; i++) {
                if (mClickedDialogEntryIndices[i]) {
                    value.append(entryValues[i]).append(",");
                }
            }

            if (callChangeListener(value)) {
                String val = value.toString();
                if (val.length() > 0) {
                    val = val.substring(0, val.length() - ",".length());
                }
                setValue(val);
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();

        if (entries == null || entryValues == null
                || entries.length != entryValues.length) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array which are both the same length");
        }

        // Runs only after the length check, so every index j that restoreCheckedItems sets is
        // valid for the entries as well.
        restoreCheckedItems();
        builder.setMultiChoiceItems(entries, mClickedDialogEntryIndices,
                new DialogInterface.OnMultiChoiceClickListener() {

                    public void onClick(DialogInterface dialog, int which,
                            boolean val) {
                        // which is the entry index, so this write keeps the array aligned with the
                        // entries.
                        mClickedDialogEntryIndices[which] = val;
                    }
                });
    }

    @Override
    public void setEntries(CharSequence[] entries) {
        super.setEntries(entries);
        mClickedDialogEntryIndices = new boolean[entries.length];
    }

    public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Entries read from XML don't pass through setEntries, so the checks are sized here.
        if (getEntries() != null) {
            mClickedDialogEntryIndices = new boolean[getEntries().length];
        }
    }
}
