/*
 * Runs a remote video search and shows the results as a paged list. A search intent's query is
 * trimmed, URL-encoded into AppConfig.SEARCH_URL and saved to recent suggestions, and then
 * refreshList starts a SearchQueryThread. fetchResults parses the XML at a URL into an
 * AssetSearchResult. SearchResultAdapter draws rows from resultList's assets, loads thumbnails
 * asynchronously and asks for another page at the last row. The loadingMore flag links these
 * steps: handleIntent resets it, the adapter sets it before paging, and refreshList keeps the
 * existing rows while it is true.
 */
package com.allavel.ustvapp;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.AppLog;
import com.allavel.common.AssetListSaxHandler;
import com.allavel.common.AssetSearchResult;
import com.allavel.common.HttpClient3;
import com.allavel.common.ImageLoader;
import com.allavel.common.StringUtils2;
import com.allavel.common.SystemConfig;
import com.allavel.common.VideoAsset;
import com.allavel.common.activity.BaseListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class SearchActivity extends BaseListActivity {
	String TAG = "SearchActivity";
	/**
	 * Assigned in onCreate; refreshList reads strings through it, so refreshList must not run
	 * earlier.
	 */
	SearchActivity self;
	private ProgressDialog progressDialog = null;
	/**
	 * Its asset list backs the adapter, and onListItemClick assumes rows and entries share
	 * indexes.
	 */
	AssetSearchResult resultList = null;
	private ImageLoader imageCache = null;
	SystemConfig appConfig = null;
	String searchUrl = null;
	/**
	 * When true, rows skip the category, vote and total text, paging stops one item before the
	 * total, and taps open MovieEpisodeActivity.
	 */
	boolean isMovieMode = false;
    private final int firstMode=0, secondMode=1;
    EditText searchBox = null;
    /**
     * Set once a further page is requested from the last row. While true, refreshList keeps the
     * existing rows and the adapter asks for no more pages. handleIntent resets it.
     */
    boolean loadingMore = false;

	/**
	 * Starts a new search from an intent: resets paging, builds searchUrl, records a non-blank
	 * query, sets it as the search box hint, empties the results and refetches.
	 */
	private void handleIntent(Intent intent) {

		String query = "";
		
		loadingMore = false;

		// A non-search intent leaves query as "", so nothing is saved and the hint is blanked, but
		// the list still reloads from the previous searchUrl.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY);
			searchUrl = buildSearchUrl(query);
		}

		if (query != null && !query.trim().equals("")) {
			// Mode 3 is DATABASE_MODE_QUERIES plus DATABASE_MODE_2LINES, the same mode
			// SearchSuggestionProvider passes to setupSuggestions.
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					this, getString(R.string.search_suggest_authority),
					3);
			suggestions.saveRecentQuery(query, null);
		}

		EditText searchBox = (EditText) this.findViewById(R.id.searchbox);

		if (searchBox != null)
			searchBox.setHint(query);
		
		searchBox.requestFocus();
		
		// Emptied before refreshList so a new search starts with zero rows; loadingMore is false
		// here, so refreshList also clears the adapter.
		resultList.clear();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		refreshList();
	}

	/**
	 * Trims the query, URL-encodes it with the platform default charset and puts it in place of
	 * {query}; "  tv news " becomes "tv+news".
	 */
	private String buildSearchUrl(String search) {
		if (null != search)
			search = search.trim();
		
		String encSearch = URLEncoder.encode(search);
		
		String url = AppConfig.SEARCH_URL.replace("{query}", encSearch);
		
		return url;
	}

	// Fetches and parses the search results at the given url
	public AssetSearchResult fetchResults(String searchUrl) {
		
		// The SAX handler fills results while parsing, so a parse or I/O error returns the entries
		// read so far. A null stream returns an empty result, and this method never returns null.
		AssetSearchResult results = new AssetSearchResult();
		AssetListSaxHandler handler = new AssetListSaxHandler(this, results);
		InputStream stream = null;
		
		try {
 			SAXParserFactory saxPF = SAXParserFactory.newInstance();
 			SAXParser saxP = saxPF.newSAXParser();
			stream = HttpClient3.openStream(searchUrl);
 			if (stream != null) {
 				saxP.parse(stream, handler);
 			}
 		}catch(SAXException e){
 			e.printStackTrace();
 		}catch(MalformedURLException e){
 			e.printStackTrace();
 		}catch(IOException e){
 			e.printStackTrace();
 		}catch(ParserConfigurationException e){
 			e.printStackTrace();
 		}finally{
 			if (stream != null) {
 				try {
 					stream.close();
 				} catch (IOException e) {
 					e.printStackTrace();
 				}
 			}
 		}

		return results;
	}

	// Class that populates list
	class SearchResultAdapter extends ArrayAdapter<VideoAsset> {

		private ArrayList<VideoAsset> items;

		public SearchResultAdapter(Context context, int textViewResourceId,
				ArrayList<VideoAsset> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// Recycles convertView when one is given, so the image and texts are set again here
			// because a reused row still shows the previous item.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.assetrow, null);
			}
			
			final VideoAsset item = items.get(position);

			if (item != null) {
				final ImageView itemImage = (ImageView) v.findViewById(R.id.assetImage);

				TextView topText = (TextView) v.findViewById(R.id.toptext);

				if (itemImage != null) {
					itemImage.setImageResource(R.drawable.loading90_50);
					// The tag records which photo URL this view wants now, so the callback drops a
					// bitmap that arrives after the row was reused for another item.
					itemImage.setTag(item.getOplusPhoto());
					
					Bitmap bitmap = imageCache.loadBitmapAsync(item
							.getOplusPhoto(), new ImageLoader.BitmapCallback() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap, String url) {
							if (!item.getOplusPhoto().equals(itemImage.getTag()))
								return;
							Animation anim = AnimationUtils
									.loadAnimation(getContext(),
											android.R.anim.fade_in);
							itemImage.setImageBitmap(bitmap);
							itemImage.startAnimation(anim);
						}
					});
					
					if (bitmap != null)
						itemImage.setImageBitmap(bitmap);
					
				}

				if (topText != null) {
					String title = item.getAssetName();
					topText.setText(
							item.getDisplayTitle(getApplication()));
				}
				
				if (!isMovieMode) {
					TextView centerText = (TextView) v
							.findViewById(R.id.categorytext);

					if (centerText != null) {
						String category = item.getCategory();
						String origin = item.getOrigin();
						String subTitle = "";
						// With an origin the subtitle is origin, two spaces, then category, e.g.
						// "US  Drama"; a null or empty origin leaves just the category.
						if (null != origin && !origin.equals("")) {
							subTitle = origin + "  " + category;
						} else {
							subTitle = category;
						}
						centerText.setText(subTitle);
					}

					TextView bottomText = (TextView) v
							.findViewById(R.id.bottomtext);
					if (bottomText != null) {
						long sno = item.getIdx();

						// The vote shows only when getIdx() is 0: 0.75 gives "75%" in the good
						// color, 0.3 gives "30%" in the bad color, and a negative vote stays "-"
						// with the color unchanged.
						if (sno == 0) {
							String voteText = "-";
							if (item.getVote() >= 0.6) {
								voteText = new Double(item.getVote() * 100)
										.intValue()
										+ "%";
								final int color = SearchActivity.this.getResources().getColor(R.color.good_vote_color);
								bottomText.setTextColor(color);
							} else if (item.getVote() >= 0.0) {
								voteText = new Double(item.getVote() * 100)
										.intValue()
										+ "%";
								final int color = SearchActivity.this.getResources().getColor(R.color.bad_vote_color);
								bottomText.setTextColor(color);
							}

							bottomText.setText(voteText);
						} else {
							bottomText.setText("");
							int color = SearchActivity.this.getResources().getColor(R.drawable.white);
							bottomText.setTextColor(color);
						}
					}


					// Set total parts or last publish info
					TextView assetTotal = (TextView) v.findViewById(R.id.assetTotal);
					// Type "10" leaves this view untouched. Types "11" and "13" show a
					// finished-state string with {total} replaced by getTotal(): finished 0 picks
					// no_finished, 2 picks lacked, and any other value picks finished. Type "12"
					// shows getShowTime(), and other types show an empty string.
					if (assetTotal != null && !"10".equals(item.getAssetType())) {
						assetTotal.setVisibility(View.VISIBLE);
						String totalStr = "";
						if ("11".equals(item.getAssetType())
								|| "13".equals(item.getAssetType())) {
							String unfinishedStr = getString(R.string.no_finished);
							String finishedStr = getString(R.string.finished);
							String finishedRatioStr = getString(R.string.lacked);
							String finished = (item.getFinished() == 0)? unfinishedStr : (item.getFinished() == 2 ? finishedRatioStr :finishedStr);
							totalStr = finished;
							totalStr = StringUtils2.replace(
									totalStr, "{total}",
									String.valueOf(item.getTotal()));
						} else if ("12".equals(item.getAssetType())) {
							getString(R.string.last_term);
							totalStr = String.valueOf(item
									.getShowTime());
						}
						assetTotal.setText(totalStr);
					}
				}
			}

			// Get more data from server if we get to end of the list
			if (position == getCount() - 1 && !loadingMore) {

				// Drawing the last row with no page pending triggers paging; 20 rows of 45 total
				// calls refreshList, while 45 of 45 does not.
				AppLog.logVerbose(TAG,
						"Getting more data at position  " + position);

				// Set before refreshList so it keeps the current rows. It stays true even when no
				// page is fetched, so no further request happens until handleIntent resets it.
				loadingMore = true;

				if (isMovieMode && getCount() < resultList.getTotalCount() - 1) {
					refreshList();
				} else if (!isMovieMode && getCount() < resultList.getTotalCount()) {
					refreshList();
				}

			}

			return v;

		}
	}

	public SearchActivity() {
		super();
		handler = new SearchHandler(this);
		clearHistoryListener = new ClearHistoryClickListener(this);
		refreshListener = new RefreshClickListener4(this);
	}
	
	// Clears the user's search history from the menu
	View.OnClickListener clearHistoryListener = null;

	Handler handler = null;

	View.OnClickListener refreshListener = null;
	/**
	 * Clears the adapter unless a page is being appended, shows the getdata text in the empty
	 * view, and starts a new SearchQueryThread on every call.
	 */
	protected void refreshList() {
		
		
		if (!loadingMore) {
			if (getListAdapter() != null && getListAdapter().getCount() > 0)
				((SearchResultAdapter) getListAdapter()).clear();
		}
			
		TextView emptyText = (TextView) this.findViewById(android.R.id.empty);
		if(emptyText!=null){
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(self.getString(R.string.getdata));
		}
		
		new SearchQueryThread(this).start();

	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	/**
	 * resultList and its adapter are created before handleIntent, which clears resultList and,
	 * through refreshList, reads the adapter. self is set before refreshList uses it. The progress
	 * dialog covers only this setup, because refreshList returns as soon as it has started its
	 * thread.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		progressDialog = ProgressDialog.show(this,
				"Please wait...", "Retrieving data ...", true);
		setContentView(R.layout.search_activity);
		
		super.onCreate(savedInstanceState);
		self = this;
		imageCache = ImageLoader.getInstance();
		
		AppLog.logVerbose(TAG, "onCreate");
		
		NavigationBar.setupBar(this);
		
		// Set our own event handler for the sub search button
		searchBox = (EditText) findViewById(R.id.searchbox);
		ImageButton refreshButton = (ImageButton) findViewById(R.id.refreshbutton);
		searchBox.setOnClickListener(new SearchClickListener3(this));
		
		refreshButton.setOnClickListener(new ListItemClickListener2(this));
		
		TextView emptyText = (TextView) this.findViewById(android.R.id.empty);
		if(emptyText!=null){
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(this.getString(R.string.retrieving));
		}

		Button closeButton = (Button) this
				.findViewById(R.id.logout_back_button);
		
		if (closeButton != null)
			closeButton.setOnClickListener(new FinishClickListener5(this));



		// Initialize our custom list adapter
		resultList = new AssetSearchResult();

		appConfig = SystemConfig.getInstance(this.getApplication());
		
		setListAdapter(new SearchResultAdapter(this, R.layout.assetrow,
				resultList.getAssets()));

		Intent intent = getIntent();
		handleIntent(intent);		
		
		getListView().setTextFilterEnabled(true);
		
		progressDialog.dismiss();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.searchmenu, menu);
		return true;
	}
	
	/**
	 * Refresh and clear-history call the listeners built in the constructor, passing the list view
	 * as the clicked view; other items go to the superclass.
	 */
	@Override
 	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		
		switch (item.getItemId()) {
			case R.id.menu_refresh:
				refreshListener.onClick(this.getListView());
				break;
			case R.id.menu_clear_history:
				clearHistoryListener.onClick(this.getListView());
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		AppLog.logVerbose(TAG, "Starting AssetActivity at position" + position);

		// The row position indexes resultList directly, and the chosen activity receives the
		// asset's key and type.
		VideoAsset asset = resultList.getItem(position);
		
		Intent videoIntent = new Intent();
		
		if (isMovieMode)
			videoIntent.setClass(this, MovieEpisodeActivity.class);
		else {
            videoIntent.setClass(this, GatherViewPagerActivity.class);
		}
		videoIntent.putExtra("assetKey", asset.getKey());
		videoIntent.putExtra("assetType", asset.getAssetType());

		startActivity(videoIntent);
	}

	// Sometimes activity are restored and a new intent is sent
	
	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes later getIntent calls return this intent, then the new query runs as a
		// fresh search in the same activity.
		setIntent(intent);
		handleIntent(intent);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		 return true;
	}
	
	@Override
	protected void onResume() {
        super.onResume();
        NavigationBar.refreshBadges(this);
	}

	@Override
	public boolean onSearchRequested() {
		// Reopens search prefilled with the hint, which handleIntent set to the last query.
		String searchWord = searchBox.getHint().toString();
		
		AppLog.logVerbose(TAG, "Search word is " + searchWord);
		
		startSearch(searchWord, false, null, false);
		return true;
	}

}
