/*
 * Episode screen built on AssetActivity. onCreate reads the position, asset keys, type, list URL
 * and page numbers from the intent, can swap the search field for a cloud-share switch, and then
 * calls loadEpisodes. loadEpisodes runs EpisodeDetailsWorker under a TaskRunner and hands the
 * outcome to the success or error callback. loadPage starts one EpisodeLoadThread per page and
 * records its id. parseSearchResult is the blocking fetch-and-parse step for asset lists, and
 * onActivityResult moves on to the next episode when request 1 returns RESULT_OK.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.AssetListSaxHandler;
import com.allavel.common.AssetSearchResult;
import com.allavel.common.HttpClient3;
import com.allavel.common.task.TaskRunner;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class EpisodeAssetActivity extends AssetActivity {
	EpisodeAssetActivity self;

	private String tag = "EpisodeAssetActivity";

	/**
	 * Id of the most recently started load thread; -1 before any has been started.
	 */
	long dataThreadId = -1;
	int position = 0;
	String[] assetKeys = null;
	String assetType = "";
	String listUrl = "";
	int currPage;
	int totalPage;
	final List<String> keys = new ArrayList<String>();

	View.OnClickListener itemClickListener = new EpisodeItemClickListener(this);

	Handler handler = new EpisodeUpdateHandler(this);

	View.OnClickListener refreshListener = new EpisodeRefreshClickListener(this);
	
	public View.OnClickListener cloudShareListener = new CloudShareSwitchClickListener(this);

	/**
	 * forced is passed only to the success callback.
	 */
	void loadEpisodes(boolean forced) {

		TaskRunner runner = new TaskRunner(self);
		runner.setMessage(getString(R.string.get_videoinfo_ing));
		runner.setWorker(new EpisodeDetailsWorker(this));
		runner.setSuccessListener(new EpisodeAssetDetailsCallback(this,forced));
		runner.setErrorListener(new EpisodeAssetErrorCallback(this));
		runner.execute();
	}

	/**
	 * Fetches urlStr and SAX-parses it into a new AssetSearchResult through AssetListSaxHandler.
	 * Any exception, including the one thrown for a null stream, makes the result null, and the
	 * stream is closed either way.
	 */
	public AssetSearchResult parseSearchResult(String urlStr) {
		AssetSearchResult myResult = new AssetSearchResult();
		AssetListSaxHandler myHandler = new AssetListSaxHandler(this, myResult);
		InputStream inputStream = null;
		try {
			inputStream = HttpClient3.openStream(urlStr);
			if (inputStream == null) {
				throw new IOException("inputStream is null:" + urlStr);
			}

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			parser.parse(inputStream, myHandler);

		} catch (Exception e) {
			e.printStackTrace();
			myResult = null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return myResult;
	}

	/**
	 * Synchronized so the id write and thread start of one call do not interleave with another,
	 * leaving dataThreadId as the id of the thread started last.
	 */
	protected synchronized void loadPage(int position) {

		Thread newThread = new EpisodeLoadThread(this, position);
		dataThreadId = newThread.getId();
		AppLog.logVerbose(tag, "Change DataThreadId to " + dataThreadId);
		newThread.start();

	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initViews() {
		super.initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	  {
		AppLog.logDebug("CheckStartActivity", "onActivityResult and resultCode = " + resultCode);
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	    case 1:
	      // Only RESULT_OK auto-advances, and only if the next button exists and is enabled;
	      // immediatePlay is set to STATE_LOADING before the click.
	      if (resultCode == Activity.RESULT_OK) {
	    	  Button nextBtn = (Button) findViewById(R.id.btnNext);
	    	  if(nextBtn != null && nextBtn.isEnabled()) {
	    		  this.immediatePlay = STATE_LOADING;
	    		  Toast.makeText(this, "前往播放下一集", Toast.LENGTH_SHORT).show();
	    		  nextBtn.performClick();
	    	  }	    	  
	      }
	    }
	  }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so AssetActivity's onCreate already has these
		// views.
		super.setContentView(R.layout.move_asset_activity_head);
		super.onCreate(savedInstanceState);
		
		AppLog.logVerbose("EpisodeAssetActivity", "Working");
		self = this;

		position = getIntent().getIntExtra("position", 0);
		assetKeys = getIntent().getStringArrayExtra("assetKeys");
		assetType = getIntent().getStringExtra("assetType");
		listUrl = getIntent().getStringExtra("listUrl");
		currPage = getIntent().getIntExtra("currPage", 0);
		totalPage = getIntent().getIntExtra("totalPage", 0);
		AppLog.logVerbose("====================","currPage="+currPage+",totalPage="+totalPage);
		// The resource string is compared with "true"; on a match the search field is hidden and
		// the cloud-share switch is shown in its place.
		if("true".equals(getString(R.string.setting_cloudshare_machinecode_display))) {
			TextView cloudShareSwitch = (TextView) findViewById(R.id.cloudShareSwitch);
			TextView searchEditText = (TextView) findViewById(R.id.searchEditText);
			if(searchEditText != null) searchEditText.setVisibility(View.GONE);
			if(cloudShareSwitch != null) {
				cloudShareSwitch.setVisibility(View.VISIBLE);
				cloudShareSwitch.setText("云分享");
				cloudShareSwitch.setOnClickListener(cloudShareListener);
			}
		}
		
		loadEpisodes(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// Refresh reuses refreshListener, passing it the view looked up by the menu item id.
			refreshListener.onClick(findViewById(R.id.menu_refresh));
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
