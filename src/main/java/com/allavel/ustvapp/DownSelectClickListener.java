/*
 * Checkbox handler in the download list. The box's new checked state adds or removes the task in
 * selectedTasks, keyed by task id. The delete button is then enabled only while the selection is
 * non-empty. The select-all button shows its "opposite" label whenever something is selected.
 */
package com.allavel.ustvapp;

import android.view.View;
import android.widget.CheckBox;

import com.allavel.common.VideoDownloadTask;

class DownSelectClickListener implements View.OnClickListener {
    final NewDownServiceActivity.TaskAdapter owner;
    final VideoDownloadTask asset;

    DownSelectClickListener(NewDownServiceActivity.TaskAdapter adapter, VideoDownloadTask downloadTask) {
        owner = adapter;
        asset = downloadTask;
    }

    public void onClick(View view)
    {
        // The view is cast to CheckBox, so this listener must be attached only to a checkbox.
        if(((CheckBox)view).isChecked())
        {
            owner.activity.selectedTasks.put(Long.valueOf(asset.getTaskId()), asset);
        } else
        {
            owner.activity.selectedTasks.remove(Long.valueOf(asset.getTaskId()));
        }
        if(owner.activity.selectedTasks.size() == 0)
        {
            owner.activity.deleteButton.setEnabled(false);
        } else
        {
            owner.activity.deleteButton.setEnabled(true);
        }
        if(owner.activity.selectedTasks.size() > 0)
        {
            owner.activity.selectAllButton.setText(owner.activity.getString(R.string.newdown_selected_opposite));
        } else
        {
            owner.activity.selectAllButton.setText(owner.activity.getString(R.string.newdown_selectedall));
        }
    }
}
