/*
 * Lists the locally downloaded video tasks of one asset, whose name and id arrive as intent
 * extras, below a header that shows task count, warning and storage text. Row taps either play the
 * task or toggle its selection, depending on the mode string that the edit button switches between
 * "list" and "del". Playback picks a player activity and passes the chapter file URIs; on
 * RESULT_OK onActivityResult moves position to the next row and plays it. List reloads are posted
 * as message 1 to NewDownHandler from short worker threads. Selected rows, kept in selectedAssets,
 * go to deleteSelected, which runs the removal through a TaskRunner.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.DateUtils;
import com.allavel.common.FileUtil;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StorageUtils;
import com.allavel.common.VideoDownloadTask;
import com.allavel.common.activity.BaseListActivity;
import com.allavel.common.task.TaskRunner;
import com.allavel.videoplayer.HardVideoPlayerActivity;
import com.allavel.videoplayer.SoftVideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 【下载完成界面】activity
 */
public class NewDownAssetActivity extends BaseListActivity{

	static String logTag = "NewDownAssetActivity";
	
	/**
	 * Request code for the player started by playAsset; onActivityResult checks it before chaining
	 * to the next item.
	 */
	protected final int requestCode = 1;
	
	long assetId; 
	
	/**
	 * Adapter index of the row last played from a tap, with the header not counted.
	 * onActivityResult advances it for auto-play and sets it to -1 when no row is left or playback
	 * was cancelled.
	 */
	int position = 0;
	Context context = this;
	
	private String assetName;
	
	Bundle savedState = null;
	
	private View headView;
	
	/**
	 * Preference key for the last played task. playAsset stores the task info's duration followed
	 * by the task id as text, so duration 120 and id 7 give "1207". onResume reads it back into
	 * lastPlayedAsset, and getView colours the matching name green.
	 */
	private final String lastPlayKey = "lastPlayAsset";
	private String lastPlayedAsset = "";

	private final int stateNormal = 0;
	private final int stateDelete = 1;
	private final int stateList = 2;
	@SuppressWarnings("unused")
	private final int stateOther = 3;
	
	static  Map cache = null;
	/**
	 * Static, so every instance of this activity shares it; onActivityResult sets it.
	 */
	static boolean listEmpty = false;
	boolean pendingFlag = false;
	
	private TextView storageInfoView = null;
	TextView taskCountView  = null;
	TextView warningView = null;
	
	TextView titleView = null;
	
	LinearLayout columnLayout ;
	boolean editable= false;
	
	Button editButton;
	Button deleteButton ;
	Button selectAllButton;
	/**
	 * getView appends each row checkbox it binds, so updateEditMode can show or hide all of them
	 * when the mode changes.
	 */
	ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	/**
	 * Rows chosen for deletion, keyed by task id. getView restores each checkbox from this map
	 * because row views are recycled, and deleteSelected copies its values into the delete batch.
	 */
	Map<Long, VideoDownloadTask> selectedAssets = new HashMap<Long,VideoDownloadTask>();
	/**
	 * "list" makes a row tap play the task and shows the explore icon; "del" makes a tap toggle
	 * the row's selection.
	 */
	String mode = "list";
	ArrayList<ArrayList<VideoDownloadTask>> assetGroups = new ArrayList<ArrayList<VideoDownloadTask>>();

	/*******************************服务绑定**************************************/
	ServiceConnection serviceConnection = null;  
	DownloadService downloadService = null;
	/**
	 * Lets unbindDownloadService skip unbindService when bindDownloadService never ran.
	 */
	private boolean serviceBound = false;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.newdownservice_activity);
		//***********************显示底部bar
		NavigationBar.setupBar(this);
		
		headView = View.inflate(context, R.layout.newdown_headview, null);
		// The header takes list position 0 and is not selectable, so every row sits one position
		// later; onListItemClick subtracts one to get the adapter index.
		getListView().addHeaderView(headView, null, false);
		
		storageInfoView = (TextView)headView.findViewById(R.id.memoryslable);
		if(storageInfoView!=null){
			// Stays hidden until refreshStorageInfo fills it in on resume or restart.
			storageInfoView.setVisibility(View.GONE);
		}
		
		taskCountView = (TextView)headView.findViewById(R.id.newdown_task_count);
		if(taskCountView!=null){
			taskCountView.setVisibility(View.VISIBLE);
		}
		
		warningView  = (TextView)headView.findViewById(R.id.warninglable);
		if(warningView!=null){
			warningView.setVisibility(View.VISIBLE);
		}
		
		// Intent extras take precedence; the saved bundle is read only when there is no intent.
		Intent intent = getIntent();
		if(intent!=null){
			this.assetName=intent.getStringExtra("assetname");
			this.assetId=intent.getLongExtra("assetid", 0);
		}else if(savedInstanceState!=null){
			this.assetName=savedInstanceState.getString("assetname");
			this.assetId=savedInstanceState.getLong("assetid");
		}
		this.savedState = savedInstanceState;

		//***************************下载完成(数据源)************************************/
		ArrayList<VideoDownloadTask> assets = new ArrayList<VideoDownloadTask>();
		// The adapter starts with an empty backing list.
		setListAdapter(new AssetAdapter(this,R.layout.newdownservice_activerow,assets));
		new ServiceBindThread(this, 1).start();
		
		LinearLayout  buttonsView = (LinearLayout)findViewById(R.id.newdown_center_tab_buttons);
		if(buttonsView!=null){
			buttonsView.setVisibility(View.GONE);
		}
		
		titleView = (TextView)findViewById(R.id.newdown_title);
		if(titleView!=null){
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(assetName);
		}
		
		Button down_load = (Button)findViewById(R.id.downloadding_button);
		Button download_finished = (Button)findViewById(R.id.download_finished_button);
		if(down_load!=null && download_finished!=null){
			down_load.setVisibility(View.GONE);
			download_finished.setVisibility(View.GONE);
		}
		
		columnLayout = (LinearLayout)findViewById(R.id.newdown_column);
		editButton = (Button)findViewById(R.id.newdown_edit_button);
		deleteButton = (Button)findViewById(R.id.deleteselected);
		selectAllButton = (Button)findViewById(R.id.seletectallbutton);
		
		if(editButton !=null  && deleteButton != null && selectAllButton!=null){
			editButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Leaving edit mode returns to "list", hides the checkboxes and re-enables
					// delete; entering sets "del", shows them and disables delete until something
					// is picked. mode must change before updateEditMode, which acts only when mode
					// and state agree.
					if (editable){
						mode="list";
						updateEditMode(View.GONE);
						editButton.setText(getString(R.string.newdown_edit_lable));
						deleteButton.setEnabled(true);
						editable=false;
					}else{
						mode="del";
						updateEditMode(View.VISIBLE);
						deleteButton.setEnabled(false);
						editButton.setText(getString(R.string.newdown_finish_lable));
						editable=true;
					}
					
				}
			});
			// One EditToggleListener is shared by the select-all and delete listeners.
			EditToggleListener editListener = new EditToggleListener(this);
			selectAllButton.setOnClickListener(new SelectAllListener(editListener));
			deleteButton.setOnClickListener(new DeleteClickListener(editListener));
		}
		
		Button backBtn = (Button)findViewById(R.id.newdown_back_button);
		if(backBtn!=null){
			backBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		// The stale-data sync, the first list refresh and the tip all load off the UI thread.
		// onCreate does not wait for any of them.
		syncIfStale();
		// Posts message 1 with arg1 left at 0, unlike the refreshAssets(1) call in onResume.
		startLoadingThread();
		new LoadTipsThread(this).start();
	}
	
	/**
	 * Queues a what-0 message carrying the text to handler, so it can be called from any thread.
	 */
	void sendMessage(String message){
		Message msg = Message.obtain(handler);
		msg.what=0;
		msg.obj=message;
		msg.sendToTarget();
	}	
	
	void playAsset(VideoDownloadTask asset) {
		String guidStr = asset.getTaskInfo().getDuration()+""+asset.getTaskId();
		PreferenceUtil.putStringPref(this, AppConfig.LAST_PLAYASSET_PREFERENCE, lastPlayKey, guidStr);
		incrementPlayCount(asset);
		PreferenceUtil.putBooleanPref(getApplication(), "HAVEWATCHED", String.valueOf(asset.getTaskId()), true);
		
		Intent intent = new Intent();
		
		// video types 2 and 5 go to the hardware player unless a third-party player is set
		if (PreferenceUtil.isThirdPartyPlayer(getApplication())
				|| !(asset.getVideoType() == 2 || asset
						.getVideoType() == 5)) {
			// For example, type 2 without a third-party player opens the hardware player. Type 1,
			// or any type once a third-party player is set, opens the soft player.
			intent.setClass(this, SoftVideoPlayerActivity.class);
		} else {
			intent.setClass(this, HardVideoPlayerActivity.class);
		}
		
		ArrayList<String> paths = new ArrayList<String>();
		
		ArrayList<String> chapterFilePaths = asset.getChapterFilePaths();
		
		// Chapter paths become file URIs in chapter order and travel as the "urls" list.
		for(int i = 0; i < chapterFilePaths.size(); i++){
			paths.add(Uri.fromFile(new File(chapterFilePaths.get(i))).toString());
		}
		intent.putExtra("assetName", asset.getVideoName());
		intent.putExtra("videoType", asset.getVideoType());
		intent.putExtra("isOnline", false);
		// Only when task info exists are its duration, index, downloaded bytes, start time and
		// message passed as assetId, assetType, itemId, idx and showtime.
		if(asset.getTaskInfo()!=null){
			intent.putExtra("assetId", asset.getTaskInfo().getDuration());
			intent.putExtra("assetType", asset.getTaskInfo().getIndex());
			intent.putExtra("itemId", asset.getTaskInfo().getDownloadedBytes());
			intent.putExtra("idx", asset.getTaskInfo().getStartedAt());
			intent.putExtra("showtime", asset.getTaskInfo().getMessage());
		}
		intent.putStringArrayListExtra("urls", paths);
		String referer = asset.getRefererPage();
		if (referer != null) {
			intent.putExtra("referer", referer);
		}
		// The player's result comes back to onActivityResult, which may start the next row.
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Builds one Episode per chapter file, titled "第N节 " plus the asset name with N counting from
	 * 1, and with referer "" when the task has none. With two chapters of "A" the titles are "第1节
	 * A" and "第2节 A". getView uses only the size of the result.
	 */
	private LinkedList<Episode> buildEpisodes(VideoDownloadTask asset) {
		LinkedList<Episode> episodes = new LinkedList<Episode>();
		List<String> urls = new ArrayList<String>();
		
		ArrayList<String> chapterFilePaths = asset.getChapterFilePaths();
		
		for(int i = 0; i < chapterFilePaths.size(); i++){
			urls.add(Uri.fromFile(new File(chapterFilePaths.get(i))).toString());
		}
		
		String referer = asset.getRefererPage();
		// urls is never null here, so the loop runs only when the task has at least one chapter.
		if(urls!=null && urls.size()>0){
			for (int index = 0;index < urls.size(); ++index) {
				String ref = "";
				if (referer != null) {
					ref = referer;
				}
				String episodeTitle = "第" + (index + 1) + "节" + " " +asset.getAssetName();
				Episode episode = new Episode(episodeTitle, urls.get(index), ref);
				episodes.add(episode);
			}
		}
		return episodes;
	}
	
	/**
	 * Binds each VideoDownloadTask to a row. Checkbox visibility follows the activity's editable
	 * flag, and the explore icon follows mode.
	 */
	class AssetAdapter extends ArrayAdapter<VideoDownloadTask>{
		final NewDownAssetActivity activity = NewDownAssetActivity.this;
		boolean editing=false;
		
		public AssetAdapter(Context ctx,int textViewResourceId,ArrayList<VideoDownloadTask> assets) {
			super(ctx, textViewResourceId,assets);	
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View viewRow = convertView;
			// Inflates only when no recycled view is given; the code below resets each widget
			// because a reused row still holds the previous task's values.
			if (viewRow == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewRow = vi.inflate(R.layout.newdownservice_activerow, null);
			}
			final VideoDownloadTask asset = getItem(position);
			if (asset != null) {
				
	            CheckBox deleteCKB = (CheckBox)viewRow.findViewById(R.id.delete_ckb);
	            if (deleteCKB != null) {
	            	// A focusable child inside a list row stops the ListView from delivering
	            	// onListItemClick, so the box gives up focus and row taps reach
	            	// onListItemClick, which toggles it.
	            	deleteCKB.setFocusable(false);
	            	deleteCKB.setFocusableInTouchMode(false);
	            	deleteCKB.setClickable(false);
	            	deleteCKB.setVisibility(editable ? View.VISIBLE : View.GONE);
	            	
	            	// Restores the checked state from the selection map, because the recycled view
	            	// may show another task's state.
	            	deleteCKB.setChecked(selectedAssets.containsKey(asset.getTaskId()));
	            	
	            	deleteCKB.setTag(""+getItem(position).getTaskId());
	            	checkBoxes.add(deleteCKB);
	            	deleteCKB.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View arg0) {
							// Keeps selectedAssets, the delete button's enabled state and the
							// select-all label in step, the same way onListItemClick does.
							if (((CheckBox)arg0).isChecked()){
								selectedAssets.put(asset.getTaskId(), asset);
							}else{
								selectedAssets.remove(asset.getTaskId());
							}
							if (selectedAssets.size()==0){
								deleteButton.setEnabled(false);
							}else{
								deleteButton.setEnabled(true);
							}
							
							if (selectedAssets.size()>0){
								selectAllButton.setText(getString(R.string.newdown_selected_opposite));
			            	}else{
			            		selectAllButton.setText(getString(R.string.newdown_selectedall));
			            	}
						}
	            	});
	            }
	            
	            // The size on disk of the task's media directory, formatted for display in
	            // speedView.
	            long fileSize = FileUtil.getDirectorySize(asset.defaultMediaFileDir());
	            String formatedSize = StorageUtils.formatSize(fileSize);
	            
				TextView assetNameView = (TextView) viewRow.findViewById(R.id.assetsname);
				TextView assetSizeView = (TextView)viewRow.findViewById(R.id.downloaded_assetsize);
				TextView speedView = (TextView)viewRow.findViewById(R.id.download_speed);
				//***************************下载完成界面的图标*********************************
				final ImageView epsodToPlay = (ImageView)viewRow.findViewById(R.id.playepisode);
				final ImageView epsodToExplore = (ImageView)viewRow.findViewById(R.id.exploreicon);
				ImageView videotypeImgView = (ImageView)viewRow.findViewById(R.id.videotype);
				final ImageView downloadingicon = (ImageView)viewRow.findViewById(R.id.downloadingicon);
				
				final ProgressBar pb = (ProgressBar)viewRow.findViewById(R.id.progress_horizontal);
				pb.setVisibility(View.GONE);
				downloadingicon.setVisibility(View.GONE);
				speedView.setVisibility(View.VISIBLE);
				epsodToPlay.setVisibility(View.VISIBLE);
				
				// The explore icon is shown only in list mode.
				if(mode.equals("list")){
					epsodToExplore.setVisibility(View.VISIBLE);
				}else{
					epsodToExplore.setVisibility(View.GONE);
				}
				
				if(videotypeImgView!=null){
					videotypeImgView.setVisibility(View.VISIBLE);
					// Types 1 and 4 get the flv icon and types 2 and 5 the mp4 icon. Other values
					// leave the view's current image unchanged.
					switch (asset.getVideoType()) {
					case 1:
						videotypeImgView.setImageResource(R.drawable.videotype_flv);
						break;
					case 2:
						videotypeImgView.setImageResource(R.drawable.videotype_mp4);
						break;
					case 4:
						videotypeImgView.setImageResource(R.drawable.videotype_flv);
						break;
					case 5:
						videotypeImgView.setImageResource(R.drawable.videotype_mp4);
						break;
					default:
						break;
					}
				}
				//************播放过*************
				boolean isWathced = PreferenceUtil.getBooleanPref(getApplication(), "HAVEWATCHED", String.valueOf(asset.getTaskId()), false);
				// substring(1) drops the first character of the extension, so ".flv" compares as
				// "flv". An unwatched flv task hides the size/status view.
				if(asset.getFileExtension().substring(1, asset.getFileExtension().length()).equals("flv")&&!isWathced){
					assetSizeView.setVisibility(View.INVISIBLE);
				}else{
					assetSizeView.setVisibility(View.VISIBLE);
				}
				//**************播放过的状态读取***********
				
				int playedTime = 0;
		        int position2 = 0;
		
		        LinkedList<Episode> episodes = buildEpisodes(asset);
		        
		        // Progress keys are the referer page, then "_" and the video type, then a suffix.
		        // Referer "page" and type 2 give "page_2_playedTime" and "page_2_position". Both
		        // default to 0 and are read only when there is at least one chapter.
		        if (episodes != null && episodes.size() > 0) {
			        playedTime = PreferenceUtil.getIntPref(
							getApplication(),
							getString(R.string.video_progress_settings),asset.getRefererPage()+"_"+asset.getVideoType()+"_playedTime",0);
					
			        position2 = PreferenceUtil.getIntPref(
							getApplication(),
							getString(R.string.video_progress_settings),asset.getRefererPage()+"_"+asset.getVideoType()+"_position",0);
		        }
		        
				if(!isWathced){
					assetSizeView.setText("");
				}else{
					String playedTimeStr = DateUtils.formatDuration(playedTime);
					
					String playedStatStr = "已看到  " + playedTimeStr;
					// With 3 chapters, position 1 shows "已看到  第2节 <time>" and position 3 shows
					// "已看完". A single chapter at position 0 keeps the plain "已看到  <time>".
					if (position2 >= 0 && episodes != null 
							&& episodes.size() > 1 && position2 != episodes.size()) {
						playedStatStr = "已看到  第" + (position2 + 1) + "节" + " " +  playedTimeStr;
					} else {
						if (episodes != null && episodes.size() > 0 && position2 == episodes.size()) {
							playedStatStr = "已看完";
						}
					}
					assetSizeView.setText(playedStatStr);
				}
				//**************poster读取*****************
				ImageView posterimage = (ImageView)viewRow.findViewById(R.id.asset_poster);
				if(posterimage!=null){
					// The placeholder goes in first so a recycled row never shows the previous
					// poster while this one is decoded.
					posterimage.setImageResource(R.drawable.loading);
					Bitmap bitmap = null;
					// Decoding a whole file can exhaust memory. The error is caught, and a failed
					// or null decode falls back to the no-image drawable.
					try {
						bitmap = BitmapFactory.decodeFile(asset.getFilePath());
					} catch (OutOfMemoryError oe) {
						bitmap = null;
					}
					if (bitmap != null) {
						posterimage.setImageBitmap(bitmap);
					} else {
						posterimage.setImageResource(R.drawable.nodownloadedimage);
					}
				}
				
				//*************专辑名字*******************
				if(assetNameView!=null){
					assetNameView.setText(asset.getVideoName());
					//***播放过的选中状态
					String guidStr = asset.getTaskInfo().getDuration()+""+asset.getTaskId();
					// Only the row whose duration-plus-id string equals lastPlayedAsset turns
					// green; all others, and every row when nothing has been played, stay white.
					if(lastPlayedAsset!=null && !"".equals(lastPlayedAsset)){
						if(guidStr.equals(lastPlayedAsset)){
							assetNameView.setTextColor(Color.GREEN);
						}else{
							assetNameView.setTextColor(Color.WHITE);
						}
					}else{
						assetNameView.setTextColor(Color.WHITE);
					}
				}
				if(epsodToExplore!=null){
					epsodToExplore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Missing task info or an empty play URL shows a "链接为空" toast instead
							// of starting a view intent.
							if(asset.getTaskInfo()==null || asset.getTaskInfo().getPlayUrl() == null || "".equals(asset.getTaskInfo().getPlayUrl())){
								Toast.makeText(context, "链接为空", 2000).show();
								return;
							}
							Intent netIntent = new Intent(Intent.ACTION_VIEW , Uri.parse(asset.getTaskInfo().getPlayUrl()));
							startActivity(netIntent);
						}
					});
				}
				if(speedView!=null){
					speedView.setText(formatedSize);
				}
				
			}//end if(!=null)
			return viewRow;
		}
	}
	
	/**
	 * Holds one chapter's title, URL and referer as fresh string copies. title and url must be
	 * non-null, since new String(null) throws a NullPointerException; a null referer is kept as
	 * null.
	 */
	public class Episode implements Cloneable {
		final String title;
		final String url;
		final  String referer;

		public Episode(String title, String url, String referer) {
			this.title = new String(title);
			this.url = new String(url);
			if (referer != null)
				this.referer = new String(referer);
			else
				this.referer = null;
		}
		
		@Override
		public Object clone() {
			Episode episode = null;
			try {
				episode = (Episode) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return episode;
		}
	}
	
	class AssetDateComparator implements Comparator {

		public int compare(Object obj1, Object obj2) {
			VideoDownloadTask a = (VideoDownloadTask) obj1;
			VideoDownloadTask b = (VideoDownloadTask) obj2;
			
			int result = 0;
			// The branch depends only on the first task's index. When it is 12, messages are
			// compared in reverse order; otherwise start times sort ascending, so 100 against 200
			// gives -1.
			if(a.getTaskInfo().getIndex()==12){
				result = b.getTaskInfo().getMessage().compareTo(a.getTaskInfo().getMessage());
			}else{
				long tim1 = a.getTaskInfo().getStartedAt();
				long tim2 = b.getTaskInfo().getStartedAt();
				
				if (tim1 < tim2) {
					result = -1;
				} else if (tim1 > tim2) {
					result = 1;
				}
			}
			return result;
		}
	}
	/*********************更新下载完成的状态************************/
	void updateEditMode(int state){ 
		// Acts only when mode and the requested state agree: "del" with VISIBLE, or "list" with
		// GONE. Any other pairing does nothing.
		if( (mode.equals("del")&&state==View.VISIBLE) || (mode.equals("list")&&View.GONE==state)){		
			if(columnLayout.getVisibility()==View.GONE&&state==View.VISIBLE){
				columnLayout.setVisibility(state);
			}else if(columnLayout.getVisibility()==View.VISIBLE&&View.GONE==state){
				columnLayout.setVisibility(state);
			}
			int size = checkBoxes.size();
			boolean selected=false;
			for(int i=0;i<size;i++){
				CheckBox checkbox = checkBoxes.get(i) ;
				checkbox.setVisibility(state);
				if(checkbox.isChecked()){
					selected=true;
				}
			}
			// This first sets delete from the boxes' checked state, but the block below overrides
			// it from selectedAssets, so the map decides the final state.
			deleteButton.setEnabled(selected);
			if(selectedAssets!=null&&selectedAssets.size()>0){
				selectAllButton.setText(getString(R.string.newdown_selected_opposite));
				deleteButton.setEnabled(true);
			}else{
				selectAllButton.setText(getString(R.string.newdown_selectedall));
				deleteButton.setEnabled(false);
			}
		}
	}
	
	private void incrementPlayCount(VideoDownloadTask asset) {
		if(asset==null || asset.getTaskInfo()==null){
			return;
		}
		
		// The counter key is the task info's index, "_" and its duration; index 3 and duration 45
		// give "3_45". It starts at 0, so the first play stores 1.
		int count = PreferenceUtil.getIntPref(getApplication(), AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE, asset.getTaskInfo().getIndex()+"_" +asset.getTaskInfo().getDuration(), 0);
		count++;
		PreferenceUtil.putIntPref(getApplication(), AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE, asset.getTaskInfo().getIndex()+"_" +asset.getTaskInfo().getDuration(),count);
	}

	/*****************************更新下载完成列表*****************************/
	private void startLoadingThread(){
		// The thread only posts message 1; handler does the loading work.
		Thread t = new Thread() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		t.start();
	}

	private void syncIfStale() {
		long lastSyncTime = PreferenceUtil.getLongPref(getApplication(), AppConfig.OFFLINE_PLAYASSET_DR_PREFERENCE, AppConfig.LAST_OFFLINE_DR, 0);
		long nowTime = System.currentTimeMillis();

		// only sync if data is older than 3 days
		if(nowTime-lastSyncTime>3*24*60*60*1000){
			new OfflineDataUploadThread(this).start();
		}
	}	

	/**
	 * Created during field initialisation, so it exists before onCreate starts the threads that
	 * post to it.
	 */
	Handler handler = new NewDownHandler(this);
	
	/********************************bind service****************************************/
	void bindDownloadService() {
		// The service is started as well as bound, so by Android's rules it keeps running after
		// the activity unbinds.
		startService(new Intent(this, DownloadService.class));
		boolean result = bindService(new Intent(this ,DownloadService.class),  
				serviceConnection, Context.BIND_AUTO_CREATE); 
		if (result) { 
			// 成功连接后会触发ServiceConnection对象的onServiceConnected  
			AppLog.logVerbose(logTag, "succeeding in binding service"); 
		} else {
			AppLog.logVerbose(logTag, "failed in binding service");
		}
		serviceBound = true;
	}
	
	/**
	 * Posts message 1 to reload the list. The state goes along as arg1: 1 keeps a pending
	 * auto-play position.
	 */
	protected void refreshAssets(final int state){
		// Message.obtain(handler) targets the handler, so sendToTarget queues the refresh there
		// rather than running it on this thread.
		Thread t = new Thread() {
			@Override
			public void run() {
				Message msg1 = Message.obtain(handler);
				msg1.what =1;
				msg1.arg1 = state;
				msg1.sendToTarget();
			}
		};
		t.start();
	}
	
	final void refreshStorageInfo() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Null when no download directory has been set; the value goes to StorageUtils as it is.
		String mediaFileRootDir = sp.getString(getString(R.string.setting_download_dir_key), null);
		AppLog.logVerbose(logTag, "ksMediaFileRootDir = " + mediaFileRootDir);
		String totalSize = getString(R.string.totalSize) + StorageUtils.formatTotalSize(mediaFileRootDir);
		String currentSize = getString(R.string.alreadySize) + StorageUtils.formatUsedSize(mediaFileRootDir);
		String freeSize = getString(R.string.freeSize) + StorageUtils.formatAvailableSize(mediaFileRootDir);
		
		String storageStatFormat = totalSize + ", " + currentSize + ", " + freeSize;
		
		if(storageInfoView!=null){
			storageInfoView.setText(storageStatFormat);
			storageInfoView.setVisibility(View.VISIBLE);
		}
	}
	
	void unbindDownloadService() {
		// Calling unbindService for a connection that is not bound throws
		// IllegalArgumentException, so the flag gates the call and is then cleared.
		if (serviceBound) { 
			unbindService(serviceConnection);
			serviceBound = false; 
		}
	}
	
	/*****************************删除**************************************************/
	final void deleteSelected() {
		// The array has one slot per selected task. Keys come from the map itself, so each
		// containsKey check passes and every slot is filled in key-set order.
		final VideoDownloadTask[]  deleteAssetInfos = new VideoDownloadTask[selectedAssets.size()];
		int index = 0 ;
		Set keys = selectedAssets.keySet();
		Iterator iterator = keys.iterator();
		
		while(iterator.hasNext()) {
			long key = Long.parseLong(iterator.next().toString());
			if (selectedAssets.containsKey(key)){
				deleteAssetInfos[index]=selectedAssets.get(key);
			}
			index++;
		}
		// The worker and the success callback get the same array; failures go to
		// DeleteFailedCallback.
		TaskRunner runner =  new TaskRunner (this.context);  
		runner.setMessage("下载空间资产删除中...");
		runner.setWorker(new RemoveTasksTask(this, deleteAssetInfos));
		runner.setSuccessListener(new DeleteTasksCallback(this, deleteAssetInfos));
		runner.setErrorListener(new DeleteFailedCallback(this));
		runner.execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The parameter shadows the field, so the field is reached through
		// NewDownAssetActivity.this.
		if (NewDownAssetActivity.this.requestCode == requestCode
				&& resultCode == Activity.RESULT_OK) {
			// With position 2 and 4 rows, the row at index 3 plays next. With position 3, index 4
			// is past the end, so position resets to -1.
			if(getListAdapter().getCount()==0){
				listEmpty = true;
			}else{
				position = position+1;
				if(getListAdapter()!=null && getListAdapter().getCount()>position){
					VideoDownloadTask asset = (VideoDownloadTask)getListAdapter().getItem(position);
					if(asset!=null){
						playAsset(asset);
					}
				}else{
					position = -1;
					listEmpty = false;
				}
			}
		}else if(resultCode == Activity.RESULT_CANCELED){
			position = -1;
			listEmpty = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		AppLog.logInfo(logTag, "Stop looping the child thread's message queue");
		// Unbinds before the superclass tears down the activity.
		unbindDownloadService();
		super.onDestroy();
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Position 0 is the header view.
		if(position==0){
			return;
		}
		final int index = position - 1;
		// An index equal to the row count lies past the last row.
		if(index==getListAdapter().getCount()){
			return;
		}
		final VideoDownloadTask asset = (VideoDownloadTask)getListAdapter().getItem(index);
		if(asset==null) return;

		// In "del" a tap toggles the row's box and selection. In "list" the index is remembered so
		// onActivityResult can chain playback.
		if (mode.equals("del")) {
			final CheckBox checkBox = ((CheckBox)v.findViewById(R.id.delete_ckb));
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
				selectedAssets.remove(asset.getTaskId());
			} else {
				checkBox.setChecked(true);
				selectedAssets.put(asset.getTaskId(), asset);
			}
			if (selectedAssets.size()==0){
				deleteButton.setEnabled(false);
			}else{
				deleteButton.setEnabled(true);
			}
			if (selectedAssets.size()>0){
				selectAllButton.setText(getString(R.string.newdown_selected_opposite));
			}else{
				selectAllButton.setText(getString(R.string.newdown_selectedall));
			}
		} else if (mode.equals("list")) {
			this.position= index;
			playAsset(asset);
		}
	}
	
	protected void onRestart(){
		refreshStorageInfo();
		// Restarting refreshes the storage line and the navigation bar badges.
		NavigationBar.refreshBadges(this);
		super.onRestart();
	}

	protected void onResume(){
		refreshStorageInfo();
		// Reloads with state 1, then rereads the last played id used for the green highlight.
		refreshAssets(1);
		super.onResume();
		lastPlayedAsset = PreferenceUtil.getStringPref 
				(this, AppConfig.LAST_PLAYASSET_PREFERENCE, lastPlayKey);
	}

	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Saves the playback position along with the asset id and name.
		outState.putInt("position", position);
		outState.putLong("assetid",assetId);
		outState.putString("assetname",assetName);
		
	}
}
