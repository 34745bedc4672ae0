/*
 * Reports the chosen index to the callback, then dismisses the dialog and returns focus to the
 * list.
 */
package com.allavel.ustvapp;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

    final String header;
    final MenuDialogs.MenuItemSelectListener callback;
    final Dialog dialog;
    final ListView listView;
    
    ListItemClickListener(String header,
                          MenuDialogs.MenuItemSelectListener callback,
                          Dialog dialog,
                          ListView listView) {
      this.header = header;
      this.callback = callback;
      this.dialog = dialog;
      this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
      // with a header row the positions are shifted by one
      if (header != null && !header.equals("") && position - 1 >= 0) {        
        callback.onItemSelected(position - 1);
        dialog.dismiss();
        listView.requestFocus();
      } else {        
        callback.onItemSelected(position);        
        dialog.dismiss();
        listView.requestFocus();
      }      
      
    }
    
  }
