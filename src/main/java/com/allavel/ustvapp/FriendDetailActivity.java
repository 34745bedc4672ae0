/*
 * Shows a user's profile from values in the launching intent: a display name, an avatar loaded
 * through ImageLoader, and label/value rows that addInfoRow appends to the userbtns container.
 * onCreate ends by starting a follow-status task through TaskRunner. updateFriendButton sets the
 * subscribe button and, when already following, appends a tappable unfollow row handled by
 * layoutClickListener; cancelFollow runs the unfollow task. updateRowBackgrounds restyles the rows
 * by position, since addInfoRow gives each new row the middle background.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.AppResources.DrawableResources;
import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;
import com.allavel.AppResources.StringResources;
import com.allavel.common.ImageLoader;
import com.allavel.common.StringUtils2;
import com.allavel.common.activity.BaseActivity;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.UserService;

public class FriendDetailActivity extends BaseActivity {
	LinearLayout userButtons;
	Activity activity;
	private final String tag = "FriendDetailActivity";
	private ImageLoader imageLoader = null;

	private long userId;
	private boolean isFriend = false;

	/**
	 * Shared by every row added with a visible icon; only those rows respond to taps.
	 */
	View.OnClickListener layoutClickListener = new FriendDetailUnfollowClickListener(this);

	private TextView recommendCountView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(LayoutResources.friend_detail);
		super.onCreate(savedInstanceState);
		activity = this;
		imageLoader = ImageLoader.getInstance();
		userButtons = (LinearLayout) findViewById(IdResources.userbtns);

		String fromUser = getIntent().getStringExtra("fromUser");
		String nickName = getIntent().getStringExtra("nickName");
		String anotherName = getIntent().getStringExtra("anothername");
		String userPhoto = getIntent().getStringExtra("userPhoto");
		getIntent().getStringExtra("sex");
		String area = getIntent().getStringExtra("area");
		String signature = getIntent().getStringExtra("signature");
		String profession = getIntent().getStringExtra("profession");
		String birthday= getIntent().getStringExtra("birthday");


		TextView friendName = (TextView) findViewById(IdResources.txtLoginname);
		TextView txtNickName = (TextView) findViewById(IdResources.txtNickName);

		recommendCountView = (TextView) findViewById(IdResources.txtrecommend_count);


		// The alias wins over the nickname, and fromUser is the fallback. With an alias or
		// nickname, the nickname field shows it and the login field shows fromUser. With neither,
		// fromUser goes into the nickname field and the login field keeps its layout text.
		if (anotherName != null && !"".equals(anotherName)) {
				if (txtNickName != null)
					txtNickName.setText(anotherName);
				if (friendName != null)
					friendName.setText(fromUser);
			} else if (nickName != null && !"".equals(nickName)) {
				if (txtNickName != null)
					txtNickName.setText(nickName);
				if (friendName != null)
					friendName.setText(fromUser);
			} else {
				if (txtNickName != null)
					txtNickName.setText(fromUser);
			}

		Button btnFinishButton = (Button) findViewById(IdResources.logout_back_button);

		if (btnFinishButton != null) {
			btnFinishButton.setOnClickListener(new FriendDetailBackClickListener(this));
		}

		ImageView imgUserPic = (ImageView) findViewById(IdResources.userPic);

		if (imgUserPic != null) {
			// The default picture is shown first and remains when the URL is empty or the literal
			// text "null".
			imgUserPic.setImageResource(DrawableResources.default_user);

			if (userPhoto != null && !"".equals(userPhoto)  && !"null".equals(userPhoto)) {
				imgUserPic.setTag(userPhoto);
				// A non-null return is drawn at once; otherwise the default stays and
				// FriendAvatarLoadCallback, which is given this view, is left to supply the image.
				Bitmap cacheResult = imageLoader.loadBitmapAsync(userPhoto,new FriendAvatarLoadCallback(this,imgUserPic));
				// 设置缓存到imageView对象上
				if (cacheResult != null) {
					imgUserPic.setImageBitmap(cacheResult);
				} else {
					imgUserPic.setImageResource(DrawableResources.default_user);
				}
			}
		}
		// View.GONE hides the arrow and skips the click listener, so these rows do not respond to
		// taps; they appear in the order area, birthday, star sign, profession, signature.
		if (area != null && area.trim().length()>0) {
			addInfoRow("地区",area, View.GONE);
		}

		// A usable birthday adds two rows, the second being the sign computed by
		// StringUtils2.getConstellation; only birthday and photo also reject the literal "null".
		if (birthday != null && birthday.trim().length()>0 && !"null".equals(birthday)) {
			addInfoRow("生日",birthday,View.GONE);
			addInfoRow("星座",StringUtils2.getConstellation(birthday),View.GONE);
		}

		if (profession != null && profession.trim().length()>0) {
			addInfoRow("职业",profession,View.GONE);
		}

		if (signature != null && signature.trim().length()>0) {
			addInfoRow("简介",signature,View.GONE);
		}

		// Started after all info rows exist, so any row added later, such as the unfollow row,
		// sits below them; the task gets the profile's fromUser and the signed-in username.
		String username = UserService.getInstance().getUsername();
		TaskRunner tr = new TaskRunner(activity);
        tr.setWorker(new FriendFollowTask(this,fromUser,username));
        tr.setSuccessListener(new FriendFollowCallback(this,fromUser));
        tr.setErrorListener(new FriendFollowErrorCallback(this));
        tr.execute();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Update the Friend button text; when already following, also adds the
	 * unfollow row.
	 */
	final void updateFriendButton(boolean isFriend,String fromUser){
		// btnAddF is used without a null check, so the layout must contain it; the click listener
		// is replaced on every call.
		Button btnSubscribe=(Button)findViewById(IdResources.btnAddF);
		if (isFriend){
			// Empty content plus a visible arrow makes this the tappable row; each call with
			// isFriend true appends another one.
			addInfoRow("取消关注","",View.VISIBLE);

			btnSubscribe.setText(getString(StringResources.send_message));
		} else {
			btnSubscribe.setText(getString(StringResources.add_friend));
		}
		btnSubscribe.setOnClickListener(new FriendFollowClickListener(this,btnSubscribe,fromUser));
	}

	/**
	 * Styles rows by count: one row gets single, two get top and bottom, and three or more get
	 * top, middle for each inner row, and bottom, so four rows become top, middle, middle, bottom.
	 * With no rows nothing changes.
	 */
	public void updateRowBackgrounds() {
		if (userButtons.getChildCount()==1 ){
			userButtons.getChildAt(0).setBackgroundResource(
					DrawableResources.single);
		} else if (userButtons.getChildCount()==2){
			userButtons.getChildAt(0).setBackgroundResource(
					DrawableResources.top);
			userButtons.getChildAt(1).setBackgroundResource(
					DrawableResources.bottom);
		} else if (userButtons.getChildCount()>2){
	    	 for(int i=0;i<userButtons.getChildCount();i++){
	    		 if (i==0) {//first item
	    			 userButtons.getChildAt(i).setBackgroundResource(
								DrawableResources.top);
	    		 } else if (i == userButtons.getChildCount()-1){//last item
	    			 userButtons.getChildAt(i).setBackgroundResource(
								DrawableResources.bottom);
	    		 } else {
	    			 userButtons.getChildAt(i).setBackgroundResource(
								DrawableResources.middle);
	    		 }
	    	 }
	    }
	}

	/**
	 * Runs the unfollow request with a progress message; FriendActionSuccessHandler and
	 * FriendActionErrorHandler receive the outcome.
	 */
	protected void cancelFollow(String fromUser) {
		TaskRunner tr = new TaskRunner(activity);
		tr.setMessage("取消关注中,请稍等...");
		tr.setWorker(new FriendActionTask(this,fromUser));
		tr.setSuccessListener(new FriendActionSuccessHandler(this));
		tr.setErrorListener(new FriendActionErrorHandler(this));
        tr.execute();
	}

	/**
	 * Builds one row: the label at the left, the content in gray with a 65-pixel left margin, and
	 * an arrow pinned right whose visibility is showIcon. Only View.VISIBLE makes the row tappable
	 * through layoutClickListener. The content string is stored as the row's tag so a click
	 * handler can read it from the view.
	 */
	public void addInfoRow(String name, String content,int showIcon) {
        RelativeLayout rlLoginName=new RelativeLayout(this);

        RelativeLayout.LayoutParams rllParams = new RelativeLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        rlLoginName.setLayoutParams(rllParams);

    	if (showIcon == View.VISIBLE) {
        	rlLoginName.setOnClickListener(layoutClickListener);
        }

    	rlLoginName.setPadding(15, 0, 5, 0);
        rlLoginName.setTag(content);

		rlLoginName.setBackgroundResource(
            DrawableResources.middle);

        TextView txtName=new TextView(this);

        RelativeLayout.LayoutParams paramsName = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

        paramsName.addRule(RelativeLayout.CENTER_VERTICAL);

        txtName.setLayoutParams(paramsName);
        txtName.setText(name);
        txtName.setTextColor(getResources().getColor(
        		DrawableResources.black));

        rlLoginName.addView(txtName);

        TextView txtContent=new TextView(this);

        RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        paramsContent.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsContent.setMargins(65,0,0,0);
        paramsContent.addRule(RelativeLayout.RIGHT_OF, txtName.getId());

        txtContent.setLayoutParams(paramsContent);
        txtContent.setText(content);
        txtContent.setTextColor(getResources().getColor(
        		DrawableResources.gray));

        ImageView imgNext= new ImageView(this);

        imgNext.setImageResource(
            DrawableResources.go);

        imgNext.setVisibility(showIcon);

        RelativeLayout.LayoutParams paramsNext = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        paramsNext.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsNext.addRule(RelativeLayout.CENTER_VERTICAL);
        imgNext.setLayoutParams(paramsNext);

        rlLoginName.addView(txtContent);
		rlLoginName.addView(imgNext);

		userButtons.addView(rlLoginName);
 	}
}
