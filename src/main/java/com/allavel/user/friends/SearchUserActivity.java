/*
 * Search screen. onCreate sets the layout and title and hooks up the back and search buttons,
 * passing the input field to SearchClickListener. searchUser checks login and input, then runs
 * SearchUserTask on a TaskRunner, with SearchResultCallback and SearchErrorCallback handling the
 * reply. showMessage and showLoginDialog are the dialogs those steps and callbacks fall back on.
 */
package com.allavel.user.friends;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;
import com.allavel.AppResources.StringResources;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.UserService;

public class SearchUserActivity extends BaseActivity {
	/**
	 * Null until onCreate assigns this instance. TaskRunner and the login listener read it, and
	 * search results use it as the intent's context.
	 */
	Activity activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(LayoutResources.searchuser);
		super.onCreate(savedInstanceState);
		activity = this;
		EditText content = (EditText) findViewById(IdResources.content);
		TextView title = (TextView) findViewById(IdResources.title_msg);
		if (title != null) {
			title.setText("查找好友");
		}
		Button backBtn = (Button) findViewById(IdResources.logout_back_button);
		if (backBtn != null) {
			backBtn.setOnClickListener(new SearchBackListener(this));
		}
		Button btnSearch = (Button) findViewById(IdResources.btnsearch);
		if (btnSearch != null) {
			btnSearch.setOnClickListener(new SearchClickListener(this,content));
		}
	}

	/**
	 * OK calls UserService.autoLogin through LoginDialogListener; Cancel finishes this screen
	 * through CancelDialogListener.
	 */
	public void showLoginDialog(){
		new AlertDialog.Builder(this)
		.setTitle(getString(StringResources.not_login_str))
		.setPositiveButton(StringResources.alert_dialog_ok,
	            				new LoginDialogListener(this))
		.setNegativeButton(StringResources.alert_dialog_cancel,
	            				new CancelDialogListener(this))
		.create().show();
	}
	
	public void showMessage(String message) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定",
						new OkDialogListener(this)).show();
	}

	public void searchUser(String account) {
		UserService session = UserService.getInstance();
		String loginName = session.getUsername();
		// A null or empty username counts as logged out and brings up the login dialog instead of
		// a search.
		if (loginName != null && !"".equals(loginName)) {
			// Only the exact empty string is rejected; a string of spaces or a null account goes
			// on to the search task as the keyword.
			if ("".equals(account)) {
				showMessage("帐号不能为空,请重新输入");
			} else {
				TaskRunner taskRuner = new TaskRunner(activity);
				taskRuner.setMessage("正在查找联系人...");
				taskRuner.setWorker(new SearchUserTask(this,session,
							loginName,account));
				taskRuner.setSuccessListener(new SearchResultCallback(this));
				taskRuner.setErrorListener(new SearchErrorCallback(this));
				taskRuner.execute();
			}
		} else {
			showLoginDialog();
		}
	}

}
