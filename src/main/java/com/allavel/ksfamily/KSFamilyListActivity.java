/*
 * Shows a catalogue of apps and marks each row as installable, installed or updatable by comparing
 * it with a map of installed packages. Tapping a row offers install, open or download-page
 * actions. refresh starts a DataLoadThread and records its id as the newest load. downloadFile
 * copies a URL into a file in 1024-byte reads, reports start, progress and completion to
 * messageHandler, and stops once its thread's entry in runningFlags is false; showDownloadDialog
 * sets that entry to true before starting a DownloadThread.
 */
package com.allavel.ksfamily;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.AppLog;
import com.allavel.common.ImageLoader;
import com.allavel.common.StringUtils2;
import com.allavel.common.activity.BaseListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KSFamilyListActivity extends BaseListActivity {
	
	static String TAG = "KSFamilyListActivity";
	KSFamilyListActivity context;
	private ImageLoader imageLoader = null;
	/**
	 * The what values for messageHandler: downloadFile sends MSG_START with 0, MSG_PROGRESS with
	 * the bytes written so far and MSG_DONE with the file path.
	 */
	static final int MSG_START = 0;
	static final int MSG_PROGRESS = 1;
	static final int MSG_DONE = 2;
    int status = 0;
    /**
     * Id of the DataLoadThread most recently started by refresh, or -1 before the first refresh.
     */
    long dataThreadId = -1;
	private ProgressDialog progressDialog = null;
	/**
	 * Installed apps keyed by package name. While this is null, getView leaves each row's status
	 * text and status unset.
	 */
	Map<String, KsAppInfo> appsByPackage = null;
	Handler handler = new ListMessageHandler(KSFamilyListActivity.this);
	/**
	 * Length reported by the connection last opened in downloadFile.
	 */
	int contentLength;
	Dialog dialog;
	View dialogView;
	/**
	 * Running flags for downloads, keyed by thread id; downloadFile leaves its loop once its entry
	 * reads false.
	 */
	Map<Long,Boolean> runningFlags = new ConcurrentHashMap<Long,Boolean>();
	/**
	 * Id of the DownloadThread most recently started by showDownloadDialog.
	 */
	long downloadThreadId = 0;
    
	
	 @Override
    public void onCreate(Bundle savedInstanceState) {
         // This dialog is dismissed again at the end of onCreate, before any data loads. Loading
         // starts in onResume, because the adapter begins empty.
         progressDialog = ProgressDialog.show(KSFamilyListActivity.this, "Please wait...", "Retrieving data ...", true);
		 setContentView(AppResources.LayoutResources.ksfamily_activity);
	     super.onCreate(savedInstanceState);
	     
	     context = this;
	     
	     imageLoader = ImageLoader.getInstance();
	     
		 List<KsAppInfo> items = new ArrayList<KsAppInfo>();
		 AppListAdapter adapter = new AppListAdapter(this, AppResources.LayoutResources.ksapp_row, items);
		 setListAdapter(adapter);
		    
		 Button logoutButton = (Button) findViewById(AppResources.IdResources.logout_back_button);
		    
		 if (logoutButton != null) {
		        	
			 logoutButton.setOnClickListener(new CloseClickListener(this));
		 }
		 	
		 getListView().setTextFilterEnabled(true);
		 progressDialog.dismiss();
		 TextView title = (TextView) this.findViewById(AppResources.IdResources.title_msg);
		  if(title!=null){
			 title.setText("示例应用");
		  }
   }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onDestroy() {
		
		AppLog.logInfo(TAG, "Stop looping the child thread's message queue");
		
		super.onDestroy();
	}
	
	// 菜单事件
	View.OnClickListener backClickListener = new FinishClickListener(KSFamilyListActivity.this);
	View.OnClickListener refreshClickListener = new RefreshClickListener(KSFamilyListActivity.this);
	
	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	      super.onCreateOptionsMenu(menu);
	      MenuInflater inflater = getMenuInflater();
	      inflater.inflate(AppResources.MenuResources.ksfamilymenu, menu);
	      
	      return true;
	      
	}
	 
	 @Override
	 public boolean onPrepareOptionsMenu(Menu menu) {
	     
	     super.onPrepareOptionsMenu(menu);
	     return true;
	     
	}
		
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		
		 boolean result = true;
	     // The back and refresh items run backClickListener and refreshClickListener with the list
	     // view; other items go to the superclass.
	     if (item.getItemId() == AppResources.IdResources.menu_back) {
	       backClickListener.onClick(getListView());
	     } else if (item.getItemId() == AppResources.IdResources.menu_refresh) {
	       refreshClickListener.onClick(getListView());
	     } else {
	       
	       result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Status 0 or 2 labels the positive button with the local-install text and status 1 with
		// the open text; any other status keeps -1.
		KsAppInfo app = ((AppListAdapter) getListAdapter()).getItem(position);
		AppLog.logVerbose(TAG, "current ksapp status = " + app.getStatus());
	    int actionresId = -1;
	    if(app.getStatus()==0 || app.getStatus()==2) {
	    	actionresId = AppResources.StringResources.install_mode_local;
	    } else if(app.getStatus()==1) {
	    	actionresId = AppResources.StringResources.immediate_open;
	    }
	    
	    // When the partner string resource equals the literal compared here, the app's download
	    // page opens in a viewer instead of the details dialog.
	    if(context.getString(AppResources.StringResources.partner).equals("lephone")) {
	    	Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(app.getDownloadPage()));
			context.startActivity(intent);
	    	 
	    } else {
		     LayoutInflater factory = LayoutInflater.from(context);  
			 final View textEntryView = factory.inflate(AppResources.LayoutResources.dialog_view, null);
			 TextView appdesc = (TextView) textEntryView.findViewById(AppResources.IdResources.dialogcontent);
			 appdesc.setText(app.getAppName() + " " +app.getVersionName() + "\n" + app.getDescription());
		     Dialog details = new AlertDialog.Builder(context)
		        .setIcon(AppResources.DrawableResources.ksicon)
		        .setTitle(app.getAppName())
		        .setView(textEntryView)
		        .setPositiveButton(actionresId,
		          new ActionClickListener(KSFamilyListActivity.this, app))
		        .setNegativeButton(AppResources.StringResources.install_mode_market,
		          new ShareClickListener(KSFamilyListActivity.this, app)).create();
		    
		     details.show();
	    }
		
	}
	
	
	
	@Override
	public void onStart() {
		AppLog.logVerbose(TAG, "onStart()");
		super.onStart();
	}
	
	 @Override
	 protected void onRestart() {
		 // 清空触发菜单事件前的原数据
		 ((AppListAdapter) getListAdapter()).clear();
		 // The list is emptied before the reload so old rows are not kept alongside the new ones.
		 refresh(false);
		 super.onRestart();
	 }
	
	// 刷新数据
	 protected synchronized void refresh(boolean initialDataThreadId) {
		 
		 // Shows the progress bar and the retrieving text, then starts a DataLoadThread.
		 // dataThreadId is set before start, so it already names the newest thread when that
		 // thread runs.
		 ProgressBar statusProgress = (ProgressBar) findViewById(AppResources.IdResources.ksfamily_statusProgress);
		 statusProgress.setVisibility(View.VISIBLE);
		 TextView appmodecount = (TextView) findViewById(AppResources.IdResources.ksfamily_mode_count);
		 appmodecount.setText(AppResources.StringResources.retrieving);
		 
		 AppLog.logVerbose(TAG, "refresh/initialDataThreadId" + initialDataThreadId + "/" + dataThreadId);
		 Thread thread = new DataLoadThread(KSFamilyListActivity.this, initialDataThreadId);
		 dataThreadId = thread.getId();
		 AppLog.logVerbose(TAG, "Change DataThreadId to " + dataThreadId);
		 thread.start();	  
	 }

	@Override
	protected void onResume() {
		
		
		// Loads only when there is no adapter or it has no rows, so returning to a filled list
		// does not reload it.
		if(getListAdapter()==null || getListAdapter().getCount()==0){
			refresh(false);
		}
	
		
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Does nothing for a null or blank name. Two specific package prefixes look up their launcher
	 * activity under a different package name, but the component still uses the given package.
	 */
	void launchApp(String packageName) {
		if(packageName!=null && packageName.trim().length()!=0) {
			String launcherActivity = null;
			if(packageName.startsWith("com.allavel.hdtogoapp") || packageName.startsWith("com.allavel.vodapp4pad7in")) {
				launcherActivity = AppDataService.findLauncherActivity(getApplication(), "com.allavel.vodapp");
			} else {
				launcherActivity = AppDataService.findLauncherActivity(getApplication(), packageName);
			}
			Intent intent = new Intent();
			ComponentName cn = new ComponentName(packageName, launcherActivity);
			intent.setComponent(cn);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(intent);
		}
	}
	
	/**
	 * Asks the system to open the file at downloadPath with the APK package-archive type, which
	 * starts the installer.
	 */
	final void installApk(String downloadPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(downloadPath)), "application/vnd.android.package-archive");
	    startActivity(intent);
	}
	
	/**
	 * Posts a message with the given what and obj to messageHandler; downloadFile reports its
	 * progress this way.
	 */
	final void sendMessage(int wht, Object val) {
	        Message msg = new Message();
	        msg.what = wht;
	        msg.obj = val;
	        messageHandler.sendMessage(msg);
	}
    
	/**
	 * Shows a cancelable preparing dialog with a visible progress bar and starts a DownloadThread
	 * for the app. The dialog and its view are kept in the dialog and dialogView fields.
	 */
	synchronized void showDownloadDialog(final KsAppInfo appInfo) {
             
             LayoutInflater factory = LayoutInflater.from(context);  
             final View textEntryView = factory.inflate(AppResources.LayoutResources.dialog_view, null);
             TextView appdesc = (TextView) textEntryView.findViewById(AppResources.IdResources.dialogcontent);
    		 appdesc.setText("准备下载...");
    		 dialog = new AlertDialog.Builder(context)
            .setIcon(AppResources.DrawableResources.ksicon)
            .setTitle(appInfo.getAppName())
            .setView(textEntryView)
            .setNegativeButton("取消",new DownloadCancelListener(KSFamilyListActivity.this))
            .setOnKeyListener(new DownloadKeyListener(KSFamilyListActivity.this))
             .create();
    		 dialog.show();
    		 dialogView = textEntryView;
    		
              ProgressBar progressBar = (ProgressBar) textEntryView.findViewById(AppResources.IdResources.download_pb);
              progressBar.setVisibility(View.VISIBLE);
              Thread dthread = new DownloadThread(KSFamilyListActivity.this, appInfo);
              downloadThreadId = dthread.getId();
              // Set before the start, so a cancel that comes first is not overwritten.
              runningFlags.put(downloadThreadId, true);
              dthread.start();
     
        
    }
	
	/**
	 * Opens the URL, rejects a non-positive content length, then copies the body into
	 * downloadPath. With full reads, a 2500-byte file sends progress 1024, 2048 and 2500 and then
	 * MSG_DONE. Exceptions from connecting or writing go to the caller.
	 */
	public void downloadFile(String fileUrl, String downloadPath, long downloadThreadId) throws Exception {
		
		URL url = new URL(fileUrl);
		URLConnection connection = url.openConnection();
		connection.connect();
		
		InputStream stream = connection.getInputStream();
		contentLength = connection.getContentLength();
		// A length of -1 (unknown) or 0 ends the download with a RuntimeException before any file
		// is created.
		if (contentLength <= 0) {
            throw new RuntimeException("无法获知文件大小 ");
        }
		if (stream == null) {
           throw new RuntimeException("stream is null");
        }
		FileOutputStream fos;
		try {
			// If the output file cannot be opened, the input stream is closed before the exception
			// is rethrown.
			fos = new FileOutputStream(downloadPath);
		} catch (IOException e) {
			stream.close();
			throw e;
		}
		try {
		byte buf[] = new byte[1024];
        int bytesRead = 0;
        sendMessage(MSG_START, 0);
        int totalBytesRead = 0;
        while(true){
        	bytesRead = stream.read(buf);
        	// At end of stream the file is closed, MSG_DONE carries the path, and the method
        	// returns.
        	if(bytesRead == -1)
            {
               fos.close();
               sendMessage(MSG_DONE, downloadPath);
               try {
       			stream.close();
       		   } catch (Exception e) {
       			
       			AppLog.logError("tag", "error: " + e.getMessage(), e);
       		   }
               return; 
            }
        	// stop when the download of this thread was cancelled
        	if(!runningFlags.get(downloadThreadId))
            {
               // The flag is checked after each read. On cancel, the chunk just read is dropped
               // and the partial file is deleted.
               fos.close();
               stream.close();
               new File(downloadPath).delete();
               break; 
            }
        	fos.write(buf, 0, bytesRead);
            totalBytesRead += bytesRead;
            // Progress is the count of bytes written so far, not a percentage; contentLength holds
            // the total.
            sendMessage(MSG_PROGRESS, totalBytesRead);
        }
		} finally {
			fos.close();
		}
	}
	
	/**
	 * Receives the MSG_START, MSG_PROGRESS and MSG_DONE messages sent through sendMessage.
	 */
	private Handler messageHandler = new DownloadMessageHandler(KSFamilyListActivity.this);

	 /**
	  * Builds each row from a KsAppInfo and also sets that item's status, which onListItemClick
	  * reads later.
	  */
	 class AppListAdapter extends ArrayAdapter<KsAppInfo> {

		 private List<KsAppInfo> items = null;
		 final KSFamilyListActivity activity = KSFamilyListActivity.this;
	  
		 public AppListAdapter(Context context, int textViewResourceId, List<KsAppInfo> items) {
	    
			 super(context, textViewResourceId, items);
			 this.items = items; 
		 }

		 public View getView(int position, View convertView, ViewGroup parent) {
			 // A recycled row is reused; a new one is inflated only when none is given.
			 View v = convertView;
			 if (v == null) {
	            
				 LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 v = vi.inflate(AppResources.LayoutResources.ksapp_row, null);
			 }

			 KsAppInfo appInfo = items.get(position);
			 if (appInfo != null) {
	            
				 ImageView appLogo = (ImageView) v.findViewById(AppResources.IdResources.applogo);
				 if (appLogo != null) {
	                
					  // The placeholder goes in first so a recycled row does not show the previous
					  // item's logo. The tag records which logo URL the row now expects, and a
					  // bitmap the loader returns at once is shown directly.
					  appLogo.setImageResource(AppResources.DrawableResources.loading72_40);
		              appLogo.setTag(appInfo.getAppLogo());
		              Bitmap bt = imageLoader.loadBitmapAsync(appInfo.getAppLogo(), new AppIconCallback(this));
		              if(bt !=null) {
		            	  appLogo.setImageBitmap(bt);
		              }
				 }

				 TextView appName = (TextView) v.findViewById(AppResources.IdResources.appname);
				 if (appName != null) {
					 appName.setText(appInfo.getAppName());
				 }

				 TextView firmwareInfo = (TextView) v.findViewById(AppResources.IdResources.firmwareinfo);
				 if (firmwareInfo != null) {
					 firmwareInfo.setText(StringUtils2.replace(getString(AppResources.StringResources.firmware_text), "{firmware}", appInfo.getFirmware()));
				 }
			    
				 TextView appStatus = (TextView) v.findViewById(AppResources.IdResources.ksappstatus);
				 // Status is set only when the row has a status view and the installed map is
				 // loaded.
				 if (appStatus != null && appsByPackage != null) {
					 KsAppInfo installedApp = appsByPackage.get(appInfo.getId());
					 if (installedApp != null) {
						 // An installed version code below the catalogue's marks an update (status
						 // 2), and an equal or higher one counts as installed (1). An app missing
						 // from the map is installable (0). For example, installed 5 against
						 // catalogue 7 gives status 2.
						 if (installedApp.getVersionCode() < appInfo.getVersionCode()) {
							 appStatus.setTextColor(getResources().getColor(AppResources.ColorResources.good_vote_color));
							 appStatus.setText(AppResources.StringResources.ksappstatus_update);
							 appInfo.setStatus(2);
						 } else {
							 appStatus.setTextColor(getResources().getColor(AppResources.ColorResources.bad_vote_color));
							 appStatus.setText(AppResources.StringResources.ksappstatus_installed);
							 appInfo.setStatus(1);
						 }
					 } else {
						 appStatus.setTextColor(getResources().getColor(AppResources.ColorResources.good_vote_color));
						 appStatus.setText(AppResources.StringResources.ksappstatus_install);
						 appInfo.setStatus(0);
					 }
				 }
			 }
			 return v;
		 }
	 }
}
