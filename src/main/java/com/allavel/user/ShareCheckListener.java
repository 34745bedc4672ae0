/*
 * Keeps the outer UserSyncShareActivity's selectedItems map in step with one row's check box.
 * Checking puts the item under its id and unchecking removes that id. Because map keys are unique,
 * repeated events still leave one entry or none per id.
 */
package com.allavel.user;

import android.widget.CompoundButton;

class ShareCheckListener implements CompoundButton.OnCheckedChangeListener {
	final UserSyncShareActivity.ShareItemAdapter owner;
	final UserSyncShareActivity.ShareItem item;

	ShareCheckListener(UserSyncShareActivity.ShareItemAdapter owner,
			UserSyncShareActivity.ShareItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (isChecked) {
			owner.outer.selectedItems.put(item.getId(), item);
		} else {
			owner.outer.selectedItems.remove(item.getId());
		}
	}
}
