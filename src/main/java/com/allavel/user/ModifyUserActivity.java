/*
 * Shows the signed-in user's profile and routes each editable field to its own click listener. All
 * values come from the UserService singleton, and refreshViews copies them into the text views.
 * onResume calls refreshViews, so changes made on other screens appear when the user comes back.
 * onCreate sets the title, loads the avatar image and attaches a listener to each row the layout
 * contains. submitField runs an update task carrying the nickname and photo through a TaskRunner.
 */
package com.allavel.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.ImageLoader;
import com.allavel.common.StringUtils2;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.task.TaskRunner;

public class ModifyUserActivity extends BaseActivity{
	
	Activity activity;
	
	/**
	 * Every view is null-checked, so a layout missing one of these ids still refreshes the rest.
	 */
	public void refreshViews() {
		UserService shareMgr = UserService.getInstance();
		
		TextView textViewLoginName = (TextView) findViewById(AppResources.IdResources.txtloginname);
		if(textViewLoginName != null) {
			textViewLoginName.setText(shareMgr.getUsername());
		}
		
		TextView textViewNickname = (TextView) findViewById(AppResources.IdResources.txtnickname);
		if(textViewNickname != null) {
			textViewNickname.setText(shareMgr.getNickname());
		}		
		
		TextView textViewSex = (TextView) findViewById(AppResources.IdResources.txtsex);
		if(textViewSex != null) {
			textViewSex.setText(shareMgr.getSex());
		}
		
		TextView textViewBirthday = (TextView) findViewById(AppResources.IdResources.txtbirthday);
		if(textViewBirthday != null) {
			textViewBirthday.setText(shareMgr.getBirthday());
		}
		
		TextView textViewConstellation = (TextView) findViewById(AppResources.IdResources.txtconstellation);
		if(textViewConstellation != null) {
			// The constellation is derived from the birthday text only when that text is not
			// blank; otherwise the view keeps whatever it showed before.
			if(shareMgr.getBirthday() != null && shareMgr.getBirthday().trim().length() > 0) {
				textViewConstellation.setText(StringUtils2.getConstellation(shareMgr.getBirthday()));
			}
		}
		
		TextView textViewJob = (TextView) findViewById(AppResources.IdResources.txtjob);
		if(textViewJob != null) {
			textViewJob.setText(shareMgr.getProfession());
		}
		
		TextView textViewArea = (TextView) findViewById(AppResources.IdResources.txtarea);
		if(textViewArea != null) {
			textViewArea.setText(shareMgr.getLocation());
		}
		
		TextView textViewJJ = (TextView) findViewById(AppResources.IdResources.txtjianjie);
		if(textViewJJ != null) {
			textViewJJ.setText(shareMgr.getSignature());
		}		
	}
	
	/**
	 * Runs only when nickname differs from the stored one, so a photo change with the same
	 * nickname starts no task. It needs the activity field set in onCreate, and a null nickname
	 * throws.
	 */
	public void submitField(String nickname, String userPhoto) {
				
		UserService shareMgr = UserService.getInstance();
		
		String username = shareMgr.getUsername();

		if (!nickname.equals(shareMgr.getNickname())) {
			TaskRunner taskRunner = new TaskRunner(activity);

			taskRunner.setMessage("提交中...");

			taskRunner.setWorker(new ModifyUserUpdateTask(this,shareMgr,nickname,username,userPhoto));	

			taskRunner.setSuccessListener(new ModifyUserResultHandler(this,userPhoto,shareMgr,nickname));

			taskRunner.setErrorListener(new ModifyUserErrorHandler(this));
			
			taskRunner.execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(AppResources.LayoutResources.modifyuser);
		super.onCreate(savedInstanceState);
		activity = this;
		
		TextView textViewTitle = (TextView) findViewById(AppResources.IdResources.title_msg);
		if (textViewTitle != null) {
			textViewTitle.setText("修改个人资料");
		}
		
		Button closeButton = (Button) findViewById(AppResources.IdResources.logout_back_button);
		if(closeButton != null) {
			closeButton.setOnClickListener(new ModifyUserCloseListener(this));
		}
		
		final UserService shareMgr = UserService.getInstance();
		
//		 用户头像，加载图片
		final ImageView nextButton = (ImageView) findViewById(AppResources.IdResources.userPic);		
		if (nextButton != null) {

			// The default picture is set first, so the view is never empty while the real photo
			// loads or when there is none.
			nextButton.setImageResource(AppResources.DrawableResources.default_user);

			// Only a non-null, non-empty photo address leads to a load.
			if (shareMgr.getUserPhoto() != null && !""
					.equals(shareMgr.getUserPhoto())) {
				// The tag records which photo address this view is waiting for.
				nextButton.setTag(shareMgr.getUserPhoto());
				// A non-null return is shown right away. Otherwise the view keeps the default
				// picture here and is left to the listener, which is given the view.
				Bitmap bitmap = ImageLoader.getInstance().loadRoundedBitmapAsync(
						shareMgr.getUserPhoto(), new ModifyUserImageLoadListener(
								this,nextButton),false,20);

				if (bitmap != null) {

					nextButton.setImageBitmap(bitmap);
				}
			}
		}

//		修改昵称
		RelativeLayout listItem1 = (RelativeLayout) findViewById(AppResources.IdResources.rlayoutnickname);
		if (listItem1 != null) {			
			// The nickname, sex, birthday and signature listeners also get the service instance;
			// the address and job listeners get only the activity.
			listItem1.setOnClickListener(new NicknameClickListener(this,shareMgr));
		}
		
//		修改性别
		RelativeLayout listItem2 = (RelativeLayout) findViewById(AppResources.IdResources.rlayoutsex);
		if (listItem2 != null) {
			listItem2.setOnClickListener(new GenderClickListener(this, shareMgr));
		}
		
//		修改生日
		RelativeLayout listItem3 = (RelativeLayout) findViewById(AppResources.IdResources.rlayoutbirthday);
		if (listItem3 != null) {
			listItem3.setOnClickListener(new BirthdayClickListener(this, shareMgr));
		}
		
//		修改简介
		RelativeLayout listItemJJ = (RelativeLayout) findViewById(AppResources.IdResources.rlayoutjianjie);
		if (listItemJJ != null) {
			listItemJJ.setOnClickListener(new SignatureClickListener(this, shareMgr));
		}
		
//		修改地址
		RelativeLayout listItem4 = (RelativeLayout) findViewById(AppResources.IdResources.rlayoutarea);
		if (listItem4 != null) {
			listItem4.setOnClickListener(new AddressClickListener(this));
		}
		
//		修改工作
		RelativeLayout listItem5 = (RelativeLayout) findViewById(AppResources.IdResources.rlayoutjob);
		if (listItem5 != null) {
			listItem5.setOnClickListener(new JobClickListener(this));
		}
	}
	
	@Override
	protected void onResume() {
		// refreshViews runs on every resume, including the first one after onCreate, so the
		// initial values are filled in here rather than in onCreate.
		refreshViews();
		super.onResume();
	}
}
