/*
 * Shows a fixed list of job categories as tappable rows built in code, and submits a value through
 * a TaskRunner. onCreate walks jobNames in order, picks a row style from each position and adds
 * the row through addJobItem. addJobItem delegates to the static addRow with the shared
 * itemClickListener and a hidden arrow. Each row carries its job name as its tag, and submitJob
 * wraps the update, result and error objects in one TaskRunner.
 */
package com.allavel.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.task.TaskRunner;

public class JobActivity extends BaseActivity{
	
	private Activity		activity;
	private LinearLayout	addressContainer;
	
	/**
	 * Order matters: the first entry gets the top background and the last the bottom one.
	 */
	String[] jobNames = {"计算机/互联网/通信", "生产/工艺/制造", "商务/服务业/个体经营", "金融/银行/投资/保险", "文化/广告/传媒", "娱乐/护理/制药", "律师/法务", "教育/培训", "公务员/事业单位", "学生", "无"};
	
	public void addJobItem(String style, String name){
		// INVISIBLE hides the arrow but keeps its room in the layout, unlike GONE.
		addRow(this, addressContainer, style, name, itemClickListener, View.INVISIBLE);
	}

	/**
	 * Adds one row to the list: style "top", "middle" or "bottom" picks its background; the row
	 * carries name as its tag, and the arrow on its right has the given visibility.
	 */
	static void addRow(Activity activity, LinearLayout container, String style, String name,
			View.OnClickListener listener, int arrowVisibility) {
		RelativeLayout listItem = new RelativeLayout(activity);					
		RelativeLayout.LayoutParams rowParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		listItem.setLayoutParams(rowParam);
		// Padding values are in pixels, not density-independent units.
		listItem.setPadding(15,0,5,0);
		// One listener serves every row, and the view passed to its onClick is the row itself, so
		// the tag is where the tapped name can be read.
		listItem.setTag(name);
		
		listItem.setOnClickListener(listener);
		
		if(style.equals("top")){
			listItem.setBackgroundResource(AppResources.DrawableResources.top);
		}else if(style.equals("middle")){
			listItem.setBackgroundResource(AppResources.DrawableResources.middle);
		}else{
			listItem.setBackgroundResource(AppResources.DrawableResources.bottom);
		}
				
		TextView tvView = new TextView(activity);
		RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
		tvView.setLayoutParams(textViewParam);	
		tvView.setText(name);
		tvView.setTextColor(activity.getResources().getColor(AppResources.DrawableResources.black));

		
		ImageView arrowRight = new ImageView(activity);
		arrowRight.setImageResource(AppResources.DrawableResources.go);
		arrowRight.setVisibility(arrowVisibility);
		RelativeLayout.LayoutParams imageViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinning the arrow to the right edge and centring it vertically keeps it level with the
		// name text, which is centred the same way.
		imageViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowRight.setLayoutParams(imageViewParam);
		
		listItem.addView(tvView);
		listItem.addView(arrowRight);
		
		// Rows are appended, so the order of calls decides the order on screen.
		container.addView(listItem);
	}
	
	/**
	 * Field initialisers run before onCreate, so this listener exists by the time the rows are
	 * built there.
	 */
	View.OnClickListener itemClickListener = new JobItemClickListener(this);
	
	
	/**
	 * Starts a task only when value differs from the stored nickname; otherwise nothing happens,
	 * and a null value throws. It needs the activity field from onCreate.
	 */
	public void submitJob(String value) {
				
		UserService shareMgr = UserService.getInstance();
		
		String username = shareMgr.getUsername();

		if (!value.equals(shareMgr.getNickname())) {
			TaskRunner taskRunner = new TaskRunner(activity);

			taskRunner.setMessage("提交中...");

			taskRunner.setWorker(new JobUpdateTask(this ,shareMgr,value,username));

			taskRunner.setSuccessListener(new JobResultHandler(this ,shareMgr,value));

			taskRunner.setErrorListener(new JobErrorHandler(this));

			taskRunner.execute();
		}
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(AppResources.LayoutResources.addresslist);
		super.onCreate(savedInstanceState);	
		activity = this;
		
		addressContainer = (LinearLayout) findViewById(AppResources.IdResources.llayoutaddress);
		
		// For the eleven names, index 0 gets "top", indices 1 to 9 get "middle" and index 10 gets
		// "bottom". A list with a single name would get "top", since the first test wins.
		for(int i=0; i<jobNames.length; i++){
			String jobName = jobNames[i];
			// Trimming strips stray spaces around each name before it is shown and used as the row
			// tag.
			jobName = jobName.trim();
			String style = "middle";
			if(i == 0){
				style = "top";
			}else if(i == jobNames.length - 1){
				style = "bottom";
			}
			addJobItem(style, jobName);
		}
		
		Button closeButton = (Button) findViewById(AppResources.IdResources.logout_back_button);
		if(closeButton != null) {
			closeButton.setOnClickListener(new JobCloseListener(this));
		}
	}
}
