package com.allavel.ustvapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;

/**
 * Rows of a MenuDialogs sheet: the title when there is one, the items (the current one in the
 * special style) and the cancel row last. Positions follow ListItemClickListener: with a title
 * the items start at 1, and the cancel row reports the index after the last item.
 */
class MenuListAdapter extends BaseAdapter {

	final Context context;
	final String title;
	final String[] items;
	final String current;
	final String cancel;

	MenuListAdapter(Context context, String title, String[] items, String current, String cancel) {
		this.context = context;
		this.title = title;
		this.items = items;
		this.current = current;
		this.cancel = cancel;
	}

	private boolean hasTitle() {
		return title != null && !title.equals("");
	}

	@Override
	public int getCount() {
		return items.length + 1 + (hasTitle() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		int index = hasTitle() ? position - 1 : position;
		if (index < 0) {
			return title;
		}
		return index < items.length ? items[index] : cancel;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The title row takes no clicks. */
	@Override
	public boolean isEnabled(int position) {
		return !(hasTitle() && position == 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int index = hasTitle() ? position - 1 : position;
		int layout;
		if (index < 0) {
			layout = LayoutResources.alert_dialog_menu_list_layout_title;
		} else if (index >= items.length) {
			layout = LayoutResources.alert_dialog_menu_list_layout_cancel;
		} else if (items[index].equals(current)) {
			layout = LayoutResources.alert_dialog_menu_list_layout_special;
		} else {
			layout = LayoutResources.alert_dialog_menu_list_layout;
		}
		// Rows differ in layout, so none is reused.
		View row = LayoutInflater.from(context).inflate(layout, null);
		TextView text = (TextView) row.findViewById(IdResources.popup_text);
		text.setText((String) getItem(position));
		return row;
	}
}
