/*
 * Opens the navigation menu. Each click inflates the grid layout and stores the grid and a new
 * PopupWindow in NavigationBar's static fields. It then wires item and key listeners that read
 * those fields and shows the popup at the bottom of the navigation view.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.PopupWindow;

final class PopupMenuClickListener implements View.OnClickListener {
	
	final Activity activity;
	
	
	PopupMenuClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// load the layout
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.gridview_pop, null, true);

		// set up the menu grid with its adapter and listeners
		NavigationBar.menu = (GridView) layout.findViewById(R.id.menuGridChange);
		// The adapter is built from NavigationBar's static titles and icons; positions 0 to 3 in
		// PopupItemClickListener follow this order.
		NavigationBar.menu.setAdapter(NavigationBar.createMenuAdapter0(NavigationBar.menuTitles, NavigationBar.menuIcons, activity));
		NavigationBar.menu.requestFocus();
		NavigationBar.menu.setOnItemClickListener(new PopupItemClickListener(PopupMenuClickListener.this));
		NavigationBar.menu.setOnKeyListener(new PopupKeyListener(PopupMenuClickListener.this));
		
		// show the popup at the bottom
		NavigationBar.mPopup = new PopupWindow(layout,  LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT,true);
		NavigationBar.mPopup.setBackgroundDrawable(new BitmapDrawable());
		NavigationBar.mPopup.showAtLocation((View) activity.findViewById(R.id.navigation),  Gravity.BOTTOM,  0,  0); 
		NavigationBar.mPopup.update();
	}
}
