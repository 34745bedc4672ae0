/*
 * Wraps an indeterminate, cancelable progress dialog tied to an activity. show builds a fresh
 * dialog on each call and displays the stored message, and dismiss closes the most recently built
 * one if there is one. Both print and swallow any exception.
 */
package com.allavel.common;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog {
	
	private ProgressDialog dialog;
	private String message;
	private Activity activity;
	
	public LoadingDialog(String message, Activity activity) {
		this.message = message;
		this.activity = activity;
	}

	//显示等待对话框
	public void show() {	
		try {
			dialog = new ProgressDialog(activity);
			dialog.setMessage(message);
			dialog.setIndeterminate(true);//是否精确显示进度
			dialog.setCancelable(true);
			dialog.show();			
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}
	
	//取消等待对话框
	public void dismiss() {		
		   try {
			   if(dialog != null) {
			       dialog.dismiss();
			   }
		   } catch(Exception e) {
		       e.printStackTrace();
	       }		
	}
}
