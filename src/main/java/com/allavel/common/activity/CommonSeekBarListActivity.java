/*
 * List activity that loads data page by page around a current page and drives a vertical seek bar
 * overlay. loadPageAt calls onLoadStart and then runs a SeekBarLoadWorker on a TaskRunner thread.
 * That worker moves currentPage, prevPage and nextPage and calls loadPage with an offset derived
 * from them. The inner handler schedules delayed seek bar moves, re-enabling and hiding through
 * three message codes. Subclasses override loadPage, bindItemView and the callbacks, and the
 * adapter hands row binding to bindItemView.
 */
package com.allavel.common.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

import com.allavel.common.AppLog;
import com.allavel.common.StatisticsHelper;
import com.allavel.common.VerticalSeekBar;
import com.allavel.common.task.TaskRunner;

public class CommonSeekBarListActivity extends BaseListActivity {
	
    static String TAG = "CommonSeekBarListActivity";	
	/**
	 * Mode codes passed to loadPageAt and echoed as seekbar_status: 1 is the next page, -1 the
	 * previous page, and 0 the current page. The worker also reports 2 when a load returns no
	 * rows.
	 */
	private final int MODE_NEXT = 1;
	private final int MODE_PREV = -1;
	private final int MODE_CURRENT = 0;
	private final int MODE_INIT = 2;
	protected int layoutId;
	
	//seekbar
	protected VerticalSeekBar seekBar = null;
	protected SeekBar horizontalSeekBar = null;
	public int progress = 0;
	/**
	 * Rows per page. If this is set to 0, the worker reads it from the pageSize string resource
	 * before loading.
	 */
	int pageSize = 20;
	public int currentPage = 0;
	/**
	 * prevPage and nextPage are the lowest and highest page numbers loaded so far. Starting at 1
	 * and 0 they mark an empty range, so the first next-page load produces page 1 at offset 0.
	 */
	public int prevPage = 1;
	int nextPage = 0;
	/**
	 * At the start of each load the worker thread sets pageRequested and clears pageLoading.
	 */
	boolean pageLoading = false;
	boolean pageRequested = false;
	boolean touching = false;
	float lastTouchX = 0;	//上一次的屏幕坐标
	public int progressValue = 0;
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_FLING;
    public boolean enabled = true;
    Handler hideHandler = new RefreshHandler(this);
	SeekBarHandler seekBarHandler = new SeekBarHandler();
	SeekBar.OnSeekBarChangeListener seekChangeListener = new SeekBarListener(this);
	VerticalSeekBar.VerticalSeekBarListener verticalSeekListener = new VerticalSeekListener(this);
	View.OnTouchListener touchListener = new TouchListener(this);
	AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
	
	protected PageData loadPage(int offset, int pageSize) {
		//TODO  子类重写该方法完成分页加载，该方法会由后台线程调用
		return null;
	}
	
	protected void onLoadStart() {
	 //TODO 子类加载数据开始重写该方法
	}
	
	/**
	 * status is a mode code. An exception from onLoadStart is printed and does not stop the load.
	 * Results reach SeekResultCallback or LoadErrorCallback on the thread that created the
	 * TaskRunner.
	 */
	protected void loadPageAt(int status) {
		try {
			onLoadStart();
		} catch(Exception e){
			e.printStackTrace();
		}
		TaskRunner taskRunner = new TaskRunner(this);
		taskRunner.setWorker(new SeekBarLoadWorker(this, status));
		taskRunner.setSuccessListener(new SeekResultCallback(this));
		taskRunner.setErrorListener(new LoadErrorCallback(this));
		taskRunner.execute();
	}
	
	protected void onDataLoaded(BaseAdapter adapter, PageData pageData, int position, int totalCount, int pageCount){
		//TODO 子类数据加载结束重写该方法
	}
	
	protected void onLoadError(){
		//TODO 子类数据加载错误重写该方法
	}
	
	protected View bindItemView(Object item, int position, View convertView, ViewGroup parent) {
		//TODO 子类重写该方法进行数据和视图的绑定
		return convertView;
	}
	
	protected void onPageChanged(int pageState) {
	}


	protected int getItemCount() {
		SeekBarItemAdapter adapter = (SeekBarItemAdapter)this.getListAdapter();
    	return adapter.getCount();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AppLog.logVerbose("CommonListActivity", "onPause");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.sendPackageStats(this);
		AppLog.logVerbose("CommonListActivity", "onResume");
	}	
    
    class SeekBarHandler extends Handler {
    	
    	/**
    	 * Each schedule method first removes any pending message with its code, so repeated calls
    	 * keep only the latest delay.
    	 */
    	public void scheduleMove(long delayMillis) {    		
    		this.removeMessages(0);
            this.sendMessageDelayed(this.obtainMessage(0), delayMillis);
    	}
    	
    	public void scheduleEnable(long delayMillis) {
    		this.removeMessages(1);
            this.sendMessageDelayed(this.obtainMessage(1), delayMillis);
    	}
    	
    	public void scheduleHide(long delayMillis) {
    		this.removeMessages(2);
            this.sendMessageDelayed(this.obtainMessage(2), delayMillis);
    	}
    	
		@Override
		public void handleMessage(Message msg) {	
			switch(msg.what) {
			case 0:
				if(seekBar != null) {
					if(seekBar.getVisibility() == View.VISIBLE) {
					  // Moves the visible bar's left edge 60 pixels right while the right edge
					  // stays at the old left plus the width. The bar is then hidden 800 ms later.
					  seekBar.layout(seekBar.getLeft() + 60, seekBar.getTop(), seekBar.getLeft() + Math.abs(seekBar.getWidth()),  seekBar.getTop() + Math.abs(seekBar.getHeight()));
				    }
				} 
				scheduleHide(800);			
			    break;
			case 1:			
			    // Message 1 re-enables a disabled seek bar.
			    if(seekBar != null && !seekBar.isEnabled()) {
					seekBar.setEnabled(true);
				}
			    break;
			case 2:
				if(seekBar != null) {
					if(seekBar.getVisibility() == View.VISIBLE) {
					  // Message 2 hides the bar if it is still visible.
					  seekBar.setVisibility(View.GONE);
					} 
				}
				break;
		    }
			
		}
    } 
    
    protected class SeekBarItemAdapter extends ArrayAdapter<Object> {    	
    	/**
    	 * The owning activity, which supplies the inflater, the row layout and bindItemView. It
    	 * must be set before any row is drawn.
    	 */
    	CommonSeekBarListActivity context = null;

		protected SeekBarItemAdapter() {
			super(null, 0);
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(context.layoutId, null);
			}
			
			Object item = getItem(position);
			if(item != null) {
			    View view = context.bindItemView(item, position, v, parent);
			    // When bindItemView returns null, the recycled view is returned, and that view is
			    // null for a freshly inflated row.
			    if(view == null) {
			        return convertView;
			    }
			    v = view;
			}
			
			return v;			
		}
	}


}
