/*
 * Lists microblog entries in a ListActivity. refreshData starts a BlogListLoader thread, and
 * parseWeiboList fetches a URL and parses its XML into a BlogResultList. MicroBlogAdapter binds
 * each BlogEntry to a row, and binding the last row calls refreshData again, so reaching the end
 * requests more data. Links in entry text become VideoClickSpan objects. Each opens a dialog with
 * a web view of the linked page and buttons that run download or watch tasks through TaskRunner,
 * with getVideoType mapping a URL to a stream type.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import com.allavel.common.AnalyticsHelper;
import com.allavel.common.AppLog;
import com.allavel.common.HttpClient3;
import com.allavel.common.ImageLoader;
import com.allavel.common.SiteRules.SiteRule;
import com.allavel.common.StringUtils2;
import com.allavel.common.SystemConfig;
import com.allavel.common.task.TaskRunner;

public class MicroBlogActivity extends ListActivity {
	static String TAG = "MicroBlogActivity";

	Context context;

	int pageIndex = 0;

	private final int kindFirst = 0;
	private final int kindSecond = 1;
	private final int kindThird = 2;

	private ProgressDialog progressDialog = null;
	/**
	 * -1 until the first refreshData; each call overwrites it with the newest loader thread's id.
	 */
	long dataThreadId = -1;
	private ImageLoader imageLoader = null;
	final Activity activity = this;
	SystemConfig systemConfig = null;
	Handler handler = new MicroBlogHandler(this);
	View.OnClickListener refreshClickListener = new RefreshClickListener2(this);
	View.OnClickListener backClickListener = new BackClickListener(this);
	View.OnClickListener moreClickListener = new MoreClickListener(this);

	/**
	 * Any failure gives null, including a null stream, which is turned into an IOException so that
	 * it reaches the same catch; callers must check for null. The stream is closed in finally
	 * whenever it was opened.
	 */
	BlogResultList parseWeiboList(String url) {
		BlogResultList blogResultList = null;
		BlogResultHandler resultHandler = new BlogResultHandler();
		AppLog.logVerbose(TAG,"weiboListUrl  " + url);
		InputStream is = null;
		try {
			is = HttpClient3.openStream(url);
			if (is != null) {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				javax.xml.parsers.SAXParser sp = spf.newSAXParser();
				sp.parse(is, resultHandler);
				blogResultList = resultHandler.getResultList();
			} else {
				throw new IOException("inputStream is null:" + url);
			}
		} catch (Exception e) {
			blogResultList = null;
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return blogResultList;
	}

	/**
	 * Each header value is its list's toString, lowercased, e.g. "[text/html; charset=gbk]"; the
	 * text after "charset=" with "]" removed gives "gbk". Keys match content-type
	 * case-insensitively, the first one with a charset wins, and otherwise "utf-8" is returned.
	 */
	public static String getCharsetFromHeaders(Map<String, List<String>> headers) {
		String charset = "utf-8";
		for (String key : headers.keySet()) {
			String value = headers.get(key).toString().toLowerCase();
			if (key != null && key.toLowerCase().equals("content-type")) {
				int pos = value.indexOf("charset=");
				if (pos != -1) {
					charset = value.substring(pos + 8).replace("]", "");
					break;
				}
			}
		}
		return charset;
	}

	/**
	 * Shows the status spinner and loading text, then starts the loader thread and returns at
	 * once. synchronized keeps concurrent callers from interleaving the thread start and the
	 * dataThreadId write.
	 */
	protected synchronized void refreshData(boolean reinit) {
		AppLog.logVerbose(TAG,"refresh/isGettingData" + reinit);
		ProgressBar pg = (ProgressBar) findViewById(R.id.statusProgress);
		pg.setVisibility(View.VISIBLE);
		TextView loading = (TextView) findViewById(R.id.Loading);
		loading.setText(getString(R.string.microBlogloading));

		Thread dataThread = new BlogListLoader(this, reinit);
		dataThreadId = dataThread.getId();
		AppLog.logVerbose(TAG,"Change DataThreadId to " + dataThreadId);
		dataThread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This dialog is dismissed at the end of onCreate, before any data arrives, because
		// refreshData only starts the thread; ongoing loading is shown by the status progress bar.
		progressDialog = ProgressDialog.show(MicroBlogActivity.this,
				"Please wait...", "Retrieving data ...", true);
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		setContentView(R.layout.microblog_activity);
		context = this;
		NavigationBar.setupBar(this);
		MicroBlogAdapter adapter = new MicroBlogAdapter(this,
				R.layout.microblogrow, new ArrayList<BlogEntry>());
		setListAdapter(adapter);
		refreshData(false);
		getListView().setTextFilterEnabled(true);
		progressDialog.dismiss();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.microblogmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.microBlog_refresh:
			// The menu refresh reuses the refresh listener, passing the list view as the clicked
			// view.
			refreshClickListener.onClick(this.getListView());
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		AnalyticsHelper.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.onResume(this);
		NavigationBar.refreshBadges(this);
	}

	static class VideoClickSpan extends ClickableSpan {
		Application application;
		Context context;
		SystemConfig dataManager = null;
		private List<SiteRule> videoSites = null;
		private String videoUrl;
		String sourceUrl = "";
		String sourceName = "";
		private final int codeFirst = 0;
		private final int codeSecond = 1;
		int lastResult = -2;
		View videoView;

		VideoClickSpan(Application appApplication, Context baseContext,
				String videoPageUrl) {
			context = baseContext;
			application = appApplication;
			videoUrl = videoPageUrl;
			// Site rules are read once, when the span is built; getView builds one span for each
			// link in each bound row.
			dataManager = SystemConfig.getInstance(application);
			videoSites = dataManager.getSiteRules().getSites();
		}

		private void startDownloadThread(String url) {
			Thread downLoadThread = new PageTitleFetchThread(this, url);
			downLoadThread.start();
		}

		@Override
		public void onClick(View view) {
			String url;
			// The page-title thread starts before the dialog is built, so it runs alongside the
			// web view load.
			startDownloadThread(videoUrl);
			// 弹出自定义下载网页的对话框
			LayoutInflater inflater = LayoutInflater.from(context);
			videoView = inflater.inflate(R.layout.microblog4video, null);
			WebView wv = (WebView) videoView.findViewById(R.id.video_wv);
			// The original link is URL-encoded into a query parameter of a mobile web page, which
			// the web view loads with JavaScript enabled and VideoPageWebViewClient handling its
			// pages.
			String encOrignalUrl = StringUtils2.encode(videoUrl);
			url = "http://t.sina.cn/dpool/ttt/sinaurlc.php?vt=3&u="
					+ encOrignalUrl;
			// 设置初始缩放率
			wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			wv.requestFocusFromTouch();
			wv.getSettings().setJavaScriptEnabled(true);
			wv.setWebViewClient(new VideoPageWebViewClient(this));
			wv.loadUrl(url);

			Button btnOnline = (Button) videoView
					.findViewById(R.id.watchnow_btn);
			btnOnline.setOnClickListener(new DownloadClickListener2(this));

			Button btnDownload = (Button) videoView
					.findViewById(R.id.download_btn);
			btnDownload.setOnClickListener(new WatchClickListener(this));

			AlertDialog dialog = new AlertDialog.Builder(context)
					.setIcon(context.getApplicationInfo().icon)
					.setView(videoView)
					.setPositiveButton(R.string.closebtn,
							new EmptyDialogClickListener(this)).create();
			dialog.show();
		}

		/**
		 * 根据视频地址判断视频类型（1:FLV文件，2:MP4文件，3：M3U8文件，-1:不支持的格式，-2:未匹配到站点规则）
		 */
		final int getVideoType(String videoSrc) {
			// A site matches when its code equals the site name from VideoService.getSiteName,
			// ignoring case. Within a matching site, the first URL rule that prefixes videoSrc
			// decides the result from the rule's file type. A matching site without a matching
			// prefix does not stop the search, and a null site name or rule list gives -2.
			String siteUrl = com.allavel.common.VideoService.getSiteName(videoSrc);
			if (videoSites != null && siteUrl != null) {
				for (int i = 0; i < videoSites.size(); i++) {
					SiteRule sr = videoSites.get(i);
					if (siteUrl.toLowerCase().equals(sr.getCode().toLowerCase())) {
						for (int k = 0; k < sr.getUrlRules().size(); k++) {
							if (videoSrc
									.startsWith(((String) sr.getUrlRules().get(k)))) {
								if ("mp4".equals(sr.getFileType())) {
									return 2;
								} else if ("flv".equals(sr.getFileType())) {
									return 1;
								} else if ("m3u8".equals(sr.getFileType())) {
									return 3;
								} else {
									return -1;
								}
							}
						}
					}
				}
			}
			return -2;
		}

		/*
		 * 点击下载，弹出下载对话框
		 */
		public void showDownloadDialog(String filename, String url, int type) {
			// DownloadVideoCallback gets the filename and url, and DownloadErrorCallback handles
			// failure.
			TaskRunner tr = new TaskRunner(context);
			tr.setMessage("下载请求中,请稍等...");
			tr.setWorker(new DownloadVideoUrlTask(this, url, type));
			tr.setSuccessListener(new DownloadVideoCallback(this, filename, url));
			tr.setErrorListener(new DownloadErrorCallback(this));
			tr.execute();
		}

		public void showOnlineDialog(String filename, String url, int type) {
			TaskRunner tr = new TaskRunner(context);
			tr.setMessage("在线收看请求中,请稍等...");
			tr.setWorker(new WatchVideoUrlTask(this, url, type));
			tr.setSuccessListener(new PlayVideoCallback(this));
			tr.setErrorListener(new PlayErrorCallback(this));
			tr.execute();
		}

		Handler handler = new CheckUrlHandler(this);
	}
	
	class MicroBlogAdapter extends ArrayAdapter<BlogEntry> {
		final MicroBlogActivity activity = MicroBlogActivity.this;

		public MicroBlogAdapter(Context context, int textViewResourceId, ArrayList<BlogEntry> items) {
			super(context, textViewResourceId, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field below is set again for each entry.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.microblogrow, null);
			}
			BlogEntry o = (BlogEntry) getItem(position);
			if (o != null) {
				/*
				 * Microblog Name TextView
				 */
				TextView tv1 = (TextView) v.findViewById(R.id.mbname);
				if (tv1 != null) {
					// After rendering the HTML, all URL spans are collected and every span is
					// cleared from a copy. Each link's range then gets a VideoClickSpan, so a tap
					// opens the video dialog instead of the default link action. Clearing also
					// drops the HTML styling spans.
					tv1.setText(Html.fromHtml(o.getContent()));
					tv1.setMovementMethod(LinkMovementMethod.getInstance());
					tv1.setAutoLinkMask(Linkify.WEB_URLS); 

					tv1.setFocusable(false);
					
					CharSequence text = tv1.getText();
					if ((text) instanceof Spannable) {
						int end = text.length();
						Spannable sp = (Spannable) tv1.getText();
						URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
						SpannableStringBuilder style = new SpannableStringBuilder(
								text);
						style.clearSpans();
						for (URLSpan url : urls) {
							VideoClickSpan vcs = new VideoClickSpan(
									getApplication(), activity, url.getURL());
							style.setSpan(vcs, sp.getSpanStart(url),
									sp.getSpanEnd(url),
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						}
						tv1.setText(style);
					}
				}

				// The first binding is cast to BlogPublisher, so every entry needs its publisher
				// at index 0.
				BlogPublisher mMblogPublisher = (BlogPublisher) o.getBindings().get(0);

				/*
				 * user name TextView
				 */
				TextView tv2 = (TextView) v.findViewById(R.id.mbusername);
				if (tv2 != null) {
					tv2.setText(mMblogPublisher.getName());
					tv2.setFocusable(false);
				}

				/*
				 * Thumbnail Image
				 */
				final ImageView iv = (ImageView) v
						.findViewById(R.id.mbithumbnailmage);

				if (null != iv) {
					String url = mMblogPublisher.getAvatarUrl();
					// A non-null return is shown at once; otherwise AvatarImageCallback, given iv,
					// is left to supply the image.
					Bitmap cacheResult = imageLoader.loadBitmapAsync(url,
							new AvatarImageCallback(this,iv));
					if (cacheResult != null) {
						iv.setImageBitmap(cacheResult);
					}
				}

				/*
				 * CreateTime
				 */
				TextView tvCreateTime = (TextView) v.findViewById(R.id.content_createtime);
				if (tvCreateTime != null) {
					String createTime = o.getCreateTime();
			        // Both times go through the same minute-precision format, so the span counts
			        // whole minutes: created 10:15 with now 10:40 gives 25, shown with the minutes
			        // label. A span of 0, a negative span or one of 60 or more shows month-day
			        // hour:minute instead, and an unparseable time is shown as given.
			        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			        String now = sdf.format(new Date()).toString();
			        try {
						Date dt = sdf.parse(createTime);
						Date dtNow = sdf.parse(now);
						long longTimeSpan = (dtNow.getTime()-dt.getTime())/(60*1000);
						if (longTimeSpan < 60 && longTimeSpan > 0) {
							tvCreateTime.setText(longTimeSpan+getString(R.string.minutes_time));
						} else {
							String monthStr = String.format("%tm", dt);
							String dayStr = String.format("%td", dt);
							String hoursStr = String.format("%tH", dt);
							String minuteStr = String.format("%tM", dt);
							tvCreateTime.setText(monthStr+"-"+dayStr+" "+hoursStr+":"+minuteStr);
						}
					} catch (ParseException e) {
						tvCreateTime.setText(createTime);
						e.printStackTrace();
					}
				}

				/*
				 * thumbnail_pic
				 */
				final ImageView ivThumbnailMage = (ImageView) v
						.findViewById(R.id.thumbnail_pic);
				if (null != ivThumbnailMage) {
					String originalPic = o.getTitle();
					// 8 is View.GONE, so the thumbnail stays hidden unless a picture URL is
					// present; visibility is written only when it differs from the recycled view's
					// state.
					int imgThumbnailVisible = 8;
					if (originalPic != null && !"".equals(originalPic.trim())) { 
				    	imgThumbnailVisible = View.VISIBLE;
					}
				    
					if (ivThumbnailMage.getVisibility() == View.VISIBLE && View.GONE == imgThumbnailVisible) {
						ivThumbnailMage.setVisibility(imgThumbnailVisible);
					} else if (ivThumbnailMage.getVisibility() == View.GONE && imgThumbnailVisible == View.VISIBLE) {
						ivThumbnailMage.setVisibility(imgThumbnailVisible);
					}
					// The tag holds the picture URL; TaggedImageCallback gets the adapter only,
					// not this view.
					ivThumbnailMage.setTag(originalPic);
					Bitmap cacheResult = imageLoader.loadBitmapAsync(originalPic,
							new TaggedImageCallback(this));
					if (cacheResult != null) {
						ivThumbnailMage.setImageBitmap(cacheResult);
					}

					String bmiddlePic = o.getThumbnailPic();
					// The preview click needs both the middle-size and the original URL non-empty,
					// and it opens the middle-size one.
					if (bmiddlePic != null && !"".equals(bmiddlePic.trim()) 
						&& originalPic != null && !"".equals(originalPic.trim())) {
						ivThumbnailMage.setFocusable(true);
						ivThumbnailMage.setOnClickListener(new PreviewClickListener(this, bmiddlePic));
					}
					
				}
				
				/*
				 * from
				 */
				TextView tvcontent_resource = (TextView) v.findViewById(R.id.content_resource);
				if (tvcontent_resource != null) {
					// Only the two known source codes map to display names; any other code leaves
					// an empty suffix after the come-from label.
					String source = o.getSourceUrl();
					String srouceone = "";
					if (source.equals("sina")) {
						srouceone = "新浪微博";
					} else if(source.equals("qq")) {
						srouceone = "腾讯微博";
					}
					tvcontent_resource.setText(getString(R.string.come_from) + srouceone);
				}

				/*
				 * Forward
				 */
				TextView tvforward = (TextView) v.findViewById(R.id.tvforward);
				if (tvforward != null) {
					tvforward.setOnClickListener(new ForwardClickListener(this, o));
				}
			
			}
			// This runs every time the last row is bound, not once per page.
			if (position == getCount() - 1) {
				AppLog.logVerbose(TAG,"Getting more data at position  " + position);
				refreshData(false);
			}
			return v;
		}
	}

}
