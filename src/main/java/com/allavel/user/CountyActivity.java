/*
 * Lists the cities of the province named by the "province" extra, found by exact match in
 * AddressActivity.regions, and saves a pick through a TaskRunner whose worker, success and error
 * handlers are all built in setAddress.
 */
package com.allavel.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.task.TaskRunner;

/**
 * 修改地区：选择省份下的城市，保存为 "省份 城市"
 */
public class CountyActivity extends BaseActivity {

	Activity context;
	String address;

	/** Saves the chosen area; SaveAddressResultHandler closes the screen when the server accepts it. */
	public void setAddress(String address) {
		UserService shareMgr = UserService.getInstance();

		// Uses the context field set in onCreate, so setAddress works only after onCreate; the
		// parameter address, not the field holding the province, goes to the worker and the
		// success handler.
		TaskRunner taskRunner = new TaskRunner(context);
		taskRunner.setMessage("提交中...");
		taskRunner.setWorker(new AreaQueryTask(this, address, shareMgr, shareMgr.getUsername()));
		taskRunner.setSuccessListener(new SaveAddressResultHandler(this, shareMgr, address));
		taskRunner.setErrorListener(new SaveAddressErrorHandler(this));
		taskRunner.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(AppResources.LayoutResources.countylist);
		super.onCreate(savedInstanceState);
		context = this;

		// A missing extra leaves address null; equals then never matches, so no rows are added.
		address = getIntent().getStringExtra("province");

		TextView textViewTitle = (TextView) findViewById(AppResources.IdResources.title_msg);
		if (textViewTitle != null) {
			textViewTitle.setText(address);
		}

		LinearLayout countyContainer = (LinearLayout) findViewById(AppResources.IdResources.llayoutcounty);
		View.OnClickListener listener = new CountyItemClickListener(this);
		for (String[] region : AddressActivity.regions) {
			if (region[0].equals(address)) {
				// Splitting on single spaces matches how the table stores cities; counties.length
				// decides the top, middle and bottom row styles.
				String[] counties = region[1].split(" ");
				for (int i = 0; i < counties.length; i++) {
					JobActivity.addRow(this, countyContainer, AddressActivity.rowStyle(i, counties.length),
							counties[i], listener, View.VISIBLE);
				}
			}
		}

		Button backButton = (Button) findViewById(AppResources.IdResources.logout_back_button);
		if (backButton != null) {
			backButton.setOnClickListener(new AddressNextClickListener(this));
		}
	}
}
