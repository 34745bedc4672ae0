/*
 * List activity with optional endless paging. A subclass calls setupAdapter, supplies pages
 * through createPageData and binds rows through bindItemView. The adapter's getView calls loadMore
 * when it renders the last row, so each scroll to the bottom asks for more. loadMode 1 loads a
 * page on the calling thread, while loadMode 2 runs createPageData on a TaskRunner worker thread
 * and appends the results in ListResultListener. totalCount and pageCount are shared with those
 * listeners and decide when background loading stops.
 */
package com.allavel.common.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.allavel.common.AppLog;
import com.allavel.common.StatisticsHelper;
import com.allavel.common.task.TaskRunner;

import java.util.ArrayList;

public class CommonListActivity extends BaseListActivity {
	protected boolean pagingEnabled = true;
	/**
	 * layoutId is the row layout the adapter inflates. loadMode 1 loads in-thread and 2 loads in
	 * the background; with any other value, loadMore only calls onLoadStart.
	 */
	protected int layoutId, loadMode;
	/**
	 * Set from loaded data by ListResultListener. Once totalCount is above zero and at least
	 * pageCount, loadMode 2 stops starting new background loads.
	 */
	int totalCount;
	int pageCount;
	
	
	/**
	 * Casts the list adapter, so setupAdapter must have run first.
	 */
	public Object getItemAt(int position){
		ListItemAdapter adapter =(ListItemAdapter) this.getListAdapter();
		return adapter.getItem(position);
	}
	
	protected View bindItemView(Object item, int position, View convertView, ViewGroup parent) {
		//TODO 子类重写该方法进行数据和视图的绑定
		return convertView;
	}
	
	protected void onLoadStart(){
		//TODO 子类加载数据开始重写该方法
	}
	
	protected void onDataLoaded(BaseAdapter adapter, PageData pageData){
		//TODO 子类数据加载结束重写该方法
	}
	
	protected void onLoadError(){
		//TODO 子类数据加载错误重写该方法
	}	
	
	/**
	 * 
	 * @param context 	            应用的上下文
	 * @param items 		        显示的列表项
	 * @param layoutId              列表项需要绑定的视图的Id
	 * @param pagingEnabled			是否分页，如需要自动分页，则子类需要重写createPageData()方法
	 * @param loadMode              加载数据的模式，1代表前台加载，2代表后台加载，两者都通过createPageData()获取数据
	 */
	protected void setupAdapter(Context context, ArrayList<Object>items, int layoutId, boolean pagingEnabled, int loadMode) {
		this.layoutId = layoutId;
		this.pagingEnabled = pagingEnabled;
		this.loadMode = loadMode;
		// Replaces any previous adapter; the items list becomes the new adapter's backing list.
		this.setListAdapter(new ListItemAdapter(context, layoutId, items));
	}

	/**
	 * 获取增量数据
	 *  根据分页对象获取指定范围的数据
	 */
	protected PageData createPageData() {
		//TODO 当向后台分页加载时重写该方法
		return null;
	}
	
	protected int getItemCount() {
		ListItemAdapter adapter = (ListItemAdapter)this.getListAdapter();
    	return adapter.getCount();
	}

	//清空列表项数据
	public void clearItems() {
		ListItemAdapter adapter = (ListItemAdapter)this.getListAdapter();
		adapter.clear();
	}

	//添加增量数据
	public void loadMore() {
		onLoadStart();
		if (loadMode == 1) {  //前台一次性加载到内存
			PageData pageData = createPageData();
			if(pageData != null) {
				ListItemAdapter adapter = (ListItemAdapter)this.getListAdapter();
				for (int i = 0; i < pageData.size(); i++) {
					adapter.add(pageData.getItem(i));
				}
				((BaseAdapter)(this.getListAdapter())).notifyDataSetChanged();
				onDataLoaded((BaseAdapter)this.getListAdapter(), pageData);				
			}
		} else if (loadMode == 2) { //后台多次加载到内存
			// Example: with totalCount 30 and pageCount 20, this branch only reports a PageData
			// carrying those counts and loads nothing. With totalCount 0, a worker thread is
			// started instead.
			if(pagingEnabled && totalCount > 0 && pageCount >0 && totalCount >= pageCount) {
				PageData pageData = new PageData();
				pageData.setTotalCount(totalCount);
				pageData.setPageCount(pageCount);
				onDataLoaded((BaseAdapter)this.getListAdapter(), pageData);
			} else {		
				TaskRunner taskRunner = new TaskRunner(this);
				taskRunner.setWorker(new ListLoadWorker(this));
				taskRunner.setSuccessListener(new ListResultListener(this));
				taskRunner.setErrorListener(new ListErrorListener(this));
				taskRunner.execute();
			}
		}		
	}
	
	//列表项适配器
	public class ListItemAdapter extends ArrayAdapter<Object> {
		public ListItemAdapter(Context context, int layoutId,
				ArrayList<Object> items) {
			super(context, layoutId, items);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// The row layout is inflated only when there is no recycled view to reuse.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(layoutId, null);
			}
			
			Object item = getItem(position);
			if(item != null) {
			    View view = bindItemView(item, position, v, parent);
			    if(view != null) {
			        v = view;
			    } else {
			        // A null result from bindItemView falls back to the recycled view, which may
			        // itself be null.
			        v = convertView;
			    }
			}
			
			if(pagingEnabled) {
				// Rendering the last row triggers loadMore, so in mode 1 the list keeps growing
				// for as long as createPageData returns rows.
				if (position == getCount() - 1) {
					loadMore();
				}
			}
			
			return v;
		}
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
}
