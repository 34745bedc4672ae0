/*
 * Builds and shows a bottom-anchored menu dialog that lists item names under a title, marks the
 * current selection and adds a cancel label. A tap on a row is handed to ListItemClickListener
 * along with the dialog and list. The shorter overload passes no cancel listener, and each call
 * returns the dialog it has already shown.
 */
package com.allavel.ustvapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;
import com.allavel.AppResources.StringResources;
import com.allavel.AppResources.StyleResources;

public final class MenuDialogs {
	
	public interface MenuItemSelectListener {
		void onItemSelected(int position);
	}
	
	public static Dialog showMenuDialog(final Context context,final String title, final String[] itemNames,
									  final String currSelectName, final MenuItemSelectListener selectListener) {
		return showMenuDialog(context, title, itemNames, currSelectName, selectListener, null);
	}
	
	public static Dialog showMenuDialog(final Context context,final String title, final String[] itemNames,
			  final String currSelectName, final MenuItemSelectListener selectListener,
			  final DialogInterface.OnCancelListener cancelListener) {
			String cancel = context.getString(
						StringResources.downloadtask_delete_dialog_cancel);
			final Dialog dialog = new Dialog(context, StyleResources.MMTheme_DataSheet);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(LayoutResources.alert_dialog_menu_layout, null);
			// The minimum width asks for more than the window can give, so the layout fills the
			// window's full width.
			layout.setMinimumWidth(10000);
			ListView lv = (ListView) layout.findViewById(IdResources.content_list);
			// The cancel label is read from resources and given to the adapter together with the
			// items and the current selection.
			lv.setAdapter(new MenuListAdapter(context, title, itemNames, currSelectName, cancel));
			lv.setDividerHeight(0);
			lv.setOnItemClickListener(new ListItemClickListener(title, selectListener, dialog, lv));
			
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.x = 0;
			lp.y = -1000;
			// Bottom gravity anchors the window to the bottom edge of the screen; the changed
			// attributes are applied through onWindowAttributesChanged.
			lp.gravity = Gravity.BOTTOM;
			dialog.onWindowAttributesChanged(lp);
			dialog.setCanceledOnTouchOutside(true);
			// With no listener, a cancel by outside touch or back only dismisses the dialog, with
			// no callback.
			if (cancelListener != null)
				dialog.setOnCancelListener(cancelListener);
			dialog.setContentView(layout);
			dialog.show();
			return dialog;
	}
}
