/*
 * Manages video downloads as a bound Android service. Tasks are registered in memory and saved to
 * the download directory as a .task file plus a cover image. Each task then runs in an active list
 * bounded by a preference limit or waits in a pending list. loadTasks restores saved tasks, may
 * move internal-storage files to external or flash storage, and sets the shared status to ready.
 * Before that status, addDownload only queues new tasks; after it, they can start at once.
 * Whenever a task finishes, startQueuedTasks refills free active slots, and foreground mode is
 * toggled through platform methods looked up by reflection.
 */
package com.allavel.ustvapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.allavel.common.AppLog;
import com.allavel.common.FileUtil;
import com.allavel.common.HttpClient3;
import com.allavel.common.PreferenceUtil;
import com.allavel.common.StorageUtils;
import com.allavel.common.VideoDownloadTask;
import com.allavel.common.model.DownloadTask;
import com.allavel.common.model.VideoInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadService extends Service {
	
	/**
	 * Static, so it is shared by every instance and survives a service restart in the same
	 * process. onCreate resets it to NONE, loadTasks moves it through INITIALIZING to READY, and
	 * addDownload checks for READY.
	 */
	public static int serviceStatus = 0;
	public static int SERVICE_STATUS_NONE = 0;
	public static int SERVICE_STATUS_INITIALIZING = 1;
	public static int SERVICE_STATUS_READY = 2;
	/**
	 * Upper bound on the size of the tasks list; startTask refuses a new task with a toast once
	 * the list holds this many entries.
	 */
	public static int MAX_DOWNLOADS = 1000;
	
    static String	TAG	= "DownloadService";
  
    /**
     * Shows each message posted by showMessage as a short toast. The handler is created while the
     * service is constructed, so the toasts run on that thread's looper.
     */
    class DownloadServiceToastHandler extends Handler{
    	WeakReference<DownloadService> mService;
    	
    	DownloadServiceToastHandler(DownloadService service){
    		mService = new WeakReference<DownloadService>(service);
    	}
    	
		/**
		 * A message whose obj is null is ignored, so callers must pass a non-null String.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj!=null)
				Toast.makeText(DownloadService.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
		}

    	
    }
    
    /**
     * Used as the notification id for the foreground notification that showServiceNotification
     * posts.
     */
    final long serviceId = 1;
    
    /**
     * Holds the .task files and per-task image folders. loadTasks may point it at a new root after
     * copying files off internal storage.
     */
    private File downloadDir = null;
    /**
     * Media output root, created in onCreate; after loadTasks, any file in it that is not one of
     * the restored .task files is handed to FileUtil.deleteExcept.
     */
    private File mediaFileDir = null;
    
    /**
     * Every registered task that getTasks has not yet moved to completedTasks. New tasks are
     * inserted at index 0, so the newest comes first.
     */
    ArrayList<VideoDownloadTask> tasks = new ArrayList<VideoDownloadTask>();	

    /**
     * Tasks currently downloading; startTask, startQueuedTasks and restartTask add to it only
     * while its size is below PreferenceUtil.getActiveTaskLimit.
     */
    ArrayList<VideoDownloadTask> activeTasks = new ArrayList<VideoDownloadTask>();
    /**
     * Tasks waiting for a free slot. startTask inserts at index 0 and startQueuedTasks removes
     * from the end, so tasks added through startTask leave in arrival order.
     */
    ArrayList<VideoDownloadTask> pendingTasks = new ArrayList<VideoDownloadTask>();
    /**
     * Its keys also act as the registry of known task keys: startTask treats an existing entry as
     * a duplicate, and deleteTask treats a missing entry as an unknown task.
     */
    HashMap<String, ArrayList<WeakReference<TaskCallback>>> callbacksByKey = new HashMap<String, ArrayList<WeakReference<TaskCallback>>>();

    /**
     * Filled by getTasks with tasks whose status is 4, and read by getCompletedGroups.
     */
    private ArrayList<VideoDownloadTask> completedTasks = new ArrayList<VideoDownloadTask>();

    public interface TaskCallback {
    	void onTaskChanged();
    }
    
    /**
     * Selects .task files plus files ending in the mp4 and jpg extension resources, which are the
     * files copied when loadTasks moves internal storage to external storage.
     */
    class TaskFileFilter implements FileFilter {
    	@Override
		public boolean accept(File arg0) {
			return (arg0.getName().endsWith(".task") || arg0.getName().endsWith(getString(R.string.mp4_ext)) || arg0.getName().endsWith(getString(R.string.jpg_ext)));
		}    	
    }
    
    class TaskFileFilter2 implements FileFilter {
    	@Override
		public boolean accept(File arg0) {
			return (arg0.getName().endsWith(".task") || arg0.getName().endsWith(getString(R.string.mp4_ext)) || arg0.getName().endsWith(getString(R.string.jpg_ext)));
		}    	
    }
    
    /**
     * Selects only .task files, the ones loadTasks restores tasks from.
     */
    class TaskFileFilter3 implements FileFilter {
    	@Override
		public boolean accept(File arg0) {
			return arg0.getName().endsWith(".task");
		}
    }
    
    /**
     * Orders files by lower-cased name as plain strings, so "10.task" sorts before "9.task" and
     * load order is lexical, not numeric.
     */
    class TaskFileNameComparator implements Comparator<File> {
    	@Override
    	public int compare(File arg0, File arg1) {
    		return arg0.getName().toLowerCase().compareTo(arg1.getName().toLowerCase());
    	}
    }
    
    /**
     * Orders newest first. For lhs modified at 100 and rhs at 200, the difference is 100, so 1 is
     * returned and lhs goes after rhs. Only the sign of the long difference is used, so no cast to
     * int can overflow.
     */
    class TaskFileNameComparator2 implements Comparator<File> {
    	@Override
		public int compare(File lhs, File rhs) {
			long lastModified = rhs.lastModified() - lhs.lastModified();
			if(lastModified > 0) {
				// rhs > lhs
				return 1;
			}
			if(lastModified < 0) {
				// rhs < lhs
				return -1;
			}
			return 0;
		}
    }
    
    class TaskFileFilter4 implements FileFilter {
    	@Override
		public boolean accept(File arg0) {
    		return arg0.getName().endsWith(".task");
		}
    }
    
    /* Sending message to handler to show toast with message text*/
    void showMessage(String message){
    	// Message.obtain ties the message to the handler, so sendToTarget delivers it to
    	// DownloadServiceToastHandler on its thread, whichever thread calls this.
    	Message msg = Message.obtain(handler);
		msg.obj = message;
		msg.sendToTarget();
    }
    
    /**
     * Reads all data from the InputStream into a byte array and closes the stream.
     * @param inStream
     * @return
     * @throws Exception
     */
	public static byte[] readStream(InputStream inStream) throws Exception{  
        // Copies in 1024-byte chunks until read returns -1, so the whole response is held in
        // memory before it is returned.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
        byte[] buffer = new byte[1024];  
		int curLen = 0;  
		while((curLen = inStream.read(buffer)) != -1){  
		    outStream.write(buffer, 0, curLen);  
		}  

		inStream.close();  

		return outStream.toByteArray();  
	}
    
    /**
     * Synchronized, and the limit is read again on each pass, so a changed preference takes effect
     * the next time a task finishes.
     */
    private synchronized void startQueuedTasks() {	
    	while (pendingTasks.size() > 0 && activeTasks.size() < PreferenceUtil.getActiveTaskLimit(DownloadService.this)) {
    		// Takes the last element, the oldest one inserted at the front. With limit 3, one
    		// active task and pending [C, B, A] where A arrived first, A and then B are started,
    		// leaving C pending.
    		VideoDownloadTask task = pendingTasks.remove(pendingTasks.size() - 1);
    		
    		if (task != null) {
    			activeTasks.add(0, task);
    			task.refresh(true);
    		}
    	}
    }
    
    /**
     * This is to save the task's big image from its url into the task's folder in the download dir
     * @param task
     * @return
     */
    private int saveTaskContent(VideoDownloadTask task) {
		// Result codes: 3 means the image was saved, 4 means there was no image to fetch (no URL
		// or no stream), -1 means the task lacks an id or info, and 0, 1 and 2 mean a missing
		// file, an I/O failure or any other exception. startTask treats 3 and 4 alike as a
		// success.
		int success = -1;
		
		try {
			if (task != null && task.getTaskId() > 0 && task.getTaskInfo() != null && task.getBigImageUrl() != null) {
		        // Each task gets its own folder named by its id under downloadDir.
		        String savaDirPath = downloadDir + "/" + task.getTaskId() + "/";
		        
		        if(!new File(savaDirPath).exists()){
		        	new File(savaDirPath).mkdirs();
		        }
		        
			    InputStream inStream = null;
		        
			    // A null stream is treated like a missing image (4), so the task can still be
			    // saved without a cover.
			    if((inStream = HttpClient3.openStream(task.getBigImageUrl())) == null) return 4;
			    
		        byte[]  data;
		        try {
		        	data = readStream(inStream);
		        } finally {
		        	inStream.close();
		        }
		        
		        // Written as <id><suffix> inside the task folder; for id 42 and suffix .jpg this
		        // is 42/42.jpg under downloadDir.
		        FileOutputStream outStream = new FileOutputStream(new File(savaDirPath, task.getTaskId()+task.getImageSuffix()));
		        
		        try {
		        	outStream.write(data);
		        } finally {
		        	outStream.close();
		        }
		        success = 3;
		        
			}
			else {
				// Reached when the id, info or image URL check fails. Having a URL but failing
				// another check gives -1, while no URL gives 4.
				if(task.getBigImageUrl() != null)
					success = -1;
				else success = 4;
			}
	    }
        catch (FileNotFoundException e) {
        	AppLog.logVerbose(TAG, "FileNotFoundException******" + e.toString());
        	// Returned as 0, the same code saveTaskFile uses for this case, so startTask can pass
        	// it back to addDownload as a storage error.
        	success = 0;
        }
        catch (IOException e) {
        	AppLog.logVerbose(TAG, "IOException******" + e.toString());
        	success = 1;
        }
        catch (Exception e) {
        	AppLog.logVerbose(TAG, "Exception******" + e.toString());
        	success = 2;
        }
        
        return success;
    }
		
    /**
     * Called when a download ends. It frees the slot before draining the queue, so a waiting task
     * can take it.
     */
    final void onTaskFinished(VideoDownloadTask task) {
    	activeTasks.remove(task);
    	
    	// Runs before the size check, so foreground mode is kept when a pending task fills the
    	// freed slot.
    	startQueuedTasks();
    	
    	if (activeTasks.size() == 0) {
	    	// turn off foreground
	    	updateForegroundState(1, true);
    	}
    }
    
    /**
     * Restarts and starts at once; addDownload uses this when the service is ready.
     */
    protected int startTask(VideoDownloadTask task, boolean silent) {	
    	return startTask(task, true, silent);
    }
    
    protected int startTask(VideoDownloadTask task, boolean restart, boolean silent) {
    	return startTask(task, restart, true, silent);
    }
    
    /**
     * If there is no same task in the list, save the related file
     * @param task
     * @param restart
     * @param startNow
     * @param silent
     * @return
     */
    protected int startTask(VideoDownloadTask task, boolean restart, boolean startNow, boolean silent) {	
		// A non-null list means this task key is already registered with the service.
		ArrayList<WeakReference<TaskCallback>> callbacks = callbacksByKey.get(task.getTaskKey());
	
		// only start the task if there's not an existing callback for it
		if (callbacks == null) {
			
			// The cap counts only entries still in tasks; getTasks moves completed ones out of
			// that list.
			if(tasks.size() >= MAX_DOWNLOADS) {
				// over the max downloads count
				showMessage(getString(R.string.over_max_downloads_text));
				return -1;
			}
			
			int success = 1;
			
			// Registers the key before any saving, so a second request for the same key is
			// rejected even if saving later fails.
			callbacksByKey.put(task.getTaskKey(), new ArrayList<WeakReference<TaskCallback>>());
			
			tasks.add(0, task);	
			// The listener is set even for finished tasks, so restored completed tasks still
			// report changes.
			task.setListener(new DownloadTaskCallback(DownloadService.this, task));
			
			// A finished task stays registered and listed but is neither saved again nor queued.
			if (task.isFinished()) {
				// no need to start the download
				return -1;
			}
			else {
	    		// Taken by loadTasks for status -1 or when auto-resume is off: the task files are
	    		// saved but the task joins neither queue.
	    		if (startNow == false) {
			    	// not going to start the download now
	    			if((success = saveTaskContent(task)) == 3 || success == 4) {
	    				success = saveTaskFile(task);
	    				AppLog.logVerbose(TAG, "savetask=1===========" + success);
		    			if(success == 1) {
		    	        	return 1;
		    	        }
		    	        else if(success == 3) {
		    	        	return 3;
		    	        }
	    			}
	    			else if(success == 0 || success == 1) return success;
		    	} 
		    	else {
			    	// start the task or restart it but maybe in the wait queue
			    	if (activeTasks.size() < PreferenceUtil.getActiveTaskLimit(DownloadService.this) && restart == true) {
			    		// Runs only when a slot is free and restart is true. The task is saved
			    		// first and joins activeTasks only if saveTaskFile returns 3.
			    		if((success = saveTaskContent(task)) == 3 || success == 4) {
			    			success = saveTaskFile(task);
			    			AppLog.logVerbose(TAG, "savetask=2===========" + success);
			    			
			    	        if(success == 1) {
			    	        	return 1;
			    	        }
			    	        else if(success == 3) {
				    			// Inserted at the front of activeTasks before the download
				    			// restarts, so the active count already includes it.
				    			activeTasks.add(0, task);
				    	    	task.restartDownload();
			    	        	return 3;
			    	        }
			    		}
			    		else if(success == 0 || success == 1) return success;
				    } 
			    	else {
			    		// Taken when all slots are busy or restart is false (enqueueTask). With a
			    		// limit of 2 and 2 active tasks, a saved task gets status 0, goes to the
			    		// front of pendingTasks and yields 3.
			    		if((success = saveTaskContent(task)) == 3 || success == 4) {
			    			int saved = saveTaskFile(task);
			    			AppLog.logVerbose(TAG, "savetask=3===========" + saved);
			    			if(saved == 1) {
			    	        	return 1;
			    	        }
			    	        else if(saved == 3) {
			    	        	// Status 0 marks the task as waiting; restartTask accepts only
			    	        	// tasks whose isWaiting is true.
			    	        	task.setStatus(0);
				    			pendingTasks.add(0, task);
				    			if(!silent) showMessage(getString(R.string.put_into_queue_text));
				    			success = 3;
			    	        }
			    			// Reports 3 only when the .task file was written; any other save
			    			// result becomes -1.
			    			return saved == 3 ? success : -1;
			    		}
			    		else if(success == 0 || success == 1) return success;
				    }
			    }
			}
			
		} else {
			// Duplicate key: nothing is registered or saved, and the user is told by toast even
			// when silent is set.
			showMessage(task.getVideoName() + getString(R.string.already_existed));
			AppLog.logVerbose(TAG, "Task Key is " + task.getTaskKey());
		}
		
		return -1;
    }
    
    /**
     * Only active tasks are told to give up; pending tasks and their queue positions stay as they
     * are.
     */
    public void pauseAll() { 	
    	// pause all active tasks
    	for (int i=0; i<activeTasks.size(); i++) {
    		activeTasks.get(i).giveUp();
    	}
    }
    
    /**
     * Returns 3 when <id>.task is written to downloadDir. It returns -1 when the id, info or a
     * non-blank referer page is missing, and 0, 1 or 2 when an exception is caught.
     */
    protected int saveTaskFile(VideoDownloadTask task) {
        try {
            if (task!=null &&  task.getTaskId() > 0 && task.getRefererPage() != null 
            		&& !"".equals(task.getRefererPage().trim()) && task.getTaskInfo() != null) {
            	
		        // Uses the same name that loadTasks and getTaskInfoMap look for and that
		        // deleteTask removes.
		        File file = new File(downloadDir, task.getTaskId() + ".task");		        
		        FileOutputStream fos = new FileOutputStream(file);
		        try {
		        	task.store(fos, "");
		        } finally {
		        	fos.close();
		        }
		        
		        return 3;
        	}else {
        		return -1;
        	}
        }
        catch (FileNotFoundException e) {
        	AppLog.logVerbose(TAG, "FileNotFoundException*****" + e.toString());
        	return 0;
        }
        catch (IOException e) {
        	AppLog.logVerbose(TAG, "IOException******" + e.toString());
        	return 1;
        }
        catch (Exception e) {
        	AppLog.logVerbose(TAG, "Exception******" + e.toString());
        	return 2;
        }
    }
    
    /**
     * Passes restart as false, so startTask takes the queueing branch and the task waits in
     * pendingTasks even when a slot is free.
     */
    protected int enqueueTask(VideoDownloadTask task, boolean silent) {
		return startTask(task, false, silent);
    }	
    
    /**
     * This is to load the saved tasks from the download dir and start them
     */
    public void loadTasks() {
    	// Runs once per status cycle; onCreate sets the status back to NONE, which allows the next
    	// run.
    	if (serviceStatus != SERVICE_STATUS_NONE){
    		AppLog.logVerbose(TAG, "serviceStatus is not Service_STATUS_NONE.");
    		return;
    	}
    	else{
    		AppLog.logVerbose(TAG, "serviceStatus is Service_STATUS_NONE.");
    	}

    	// Set before the restore loop. Since it is not READY, addDownload calls made meanwhile
    	// only enqueue.
    	serviceStatus = SERVICE_STATUS_INITIALIZING;
    	
    	// Check if downloadDir is internal, if so, copy to external storage or /mnt/flash
    	try{
    		// A canonical path under /data is taken as internal storage, which starts the
    		// migration below.
    		if(downloadDir.getCanonicalPath().startsWith("/data")){
    			if("mounted".equals(Environment.getExternalStorageState())){
    				try{
    					String externalStoragePath = Environment.getExternalStorageDirectory().getCanonicalPath();
    					if(!downloadDir.getCanonicalPath().startsWith(externalStoragePath)){
    						// Task files, videos and images are copied together, so restored tasks
    						// find their media under the new root.
    						File[] taskFiles = downloadDir.listFiles(new TaskFileFilter());
    						
    						if(taskFiles != null && taskFiles.length > 0){
    							// The destination is the app's download subfolder, taken from a
    							// string resource, under the external storage root.
    							File destDir = new File(externalStoragePath+getString(R.string.kuaishou_downloadDir));
    							if(FileUtil.copyFiles(taskFiles, destDir)){
    								AppLog.logVerbose(TAG, "Copy task file to : "+externalStoragePath);
    								PreferenceUtil.setRootDir(getApplication(), externalStoragePath);
    								
    								// Reloaded from preferences after setRootDir, so downloadDir
    								// follows the new root; if the copy fails, the old directory
    								// is kept.
    								downloadDir = new File(PreferenceUtil.getSystemDownloadDir());
    							}
    						}
    					}
    				}catch(Exception e){ e.printStackTrace(); }
    			}
    			else{
    				try{
    					// Used only when external storage is not mounted and this directory
    					// exists, is a writable directory, and is not already the current
    					// location.
    					File flashDir = new File("/mnt/flash");
    					if(flashDir.exists() && flashDir.isDirectory() && flashDir.canWrite()
    							&& !downloadDir.getCanonicalPath().startsWith("/mnt/flash")){
    						File[] taskFiles = downloadDir.listFiles(new TaskFileFilter2());
    						
    						if(taskFiles != null && taskFiles.length > 0){
    							File destDir = new File("/mnt/flash"+getString(R.string.kuaishou_downloadDir));
    							if(FileUtil.copyFiles(taskFiles, destDir)){
    								AppLog.logVerbose(TAG, "Copy task file to : "+"/mnt/flash");
    								PreferenceUtil.setRootDir(getApplication(), "/mnt/flash");
    								
    								downloadDir = new File(PreferenceUtil.getSystemDownloadDir());
    							}
    						}
    					}
    				}catch(Exception e){ e.printStackTrace(); }
    			}
    		}
    	}catch(IOException e){
    		e.printStackTrace();
    	}
    	
    	// Lists downloadDir after any migration, so tasks load from the new location.
    	File[] taskFiles = downloadDir.listFiles(new TaskFileFilter3());
    	
		if(taskFiles != null && taskFiles.length != 0) {
	        // Case-insensitive name order, which sets the order in which tasks are registered and
	        // queued.
	        Arrays.sort(taskFiles, new TaskFileNameComparator());
	        
	        if (taskFiles != null && taskFiles.length > 0) {
	        	for (int i=0; i<taskFiles.length; i++) {
	        		AppLog.logVerbose(TAG, "initializing " + taskFiles[i].getName());
	        		VideoDownloadTask task = VideoDownloadTask.loadFromFile(taskFiles[i], DownloadService.this.getApplication());
	        		
	        		if (task != null) {
	        			// Status -1 tasks are saved and registered but not queued. Every other
	        			// task starts at once only when the auto-resume preference is on.
	        			if (task.getStatus() == -1) {
	        				startTask(task, true, false, false);
	        			}
	        			else {
	        				startTask(task, true, mediaStorageFlag, false);
	        			}
	        		}
	        		else {
	        			AppLog.logVerbose(TAG, "failed in initializing " + taskFiles[i].getName());
	        		}
	        	}
	        }
		}
	        
	        // READY is set before the queue is drained, so addDownload calls from now on start
	        // tasks directly. This holds with no saved tasks too.
	        serviceStatus = SERVICE_STATUS_READY;

	        // Fills free slots from the tasks queued by the restore loop and by addDownload calls
	        // made while initializing.
	        startQueuedTasks();

		    // Delete invalid files
		    FileUtil.deleteExcept(mediaFileDir, taskFiles);
    }
    
    /**
     * Get task list
     * @return Map<String, VideoInfo>
     */
    public Map<String, VideoInfo> getTaskInfoMap() {
    	// Keys are the play URL joined with the format type as text; for a URL u and type 2 the
    	// key is "u2".
    	Map<String, VideoInfo> videoInfos = new HashMap<String, VideoInfo>();
    	
    	// list all the task files ordered by modified date
    	File[] taskFiles = downloadDir.listFiles(new TaskFileFilter4());
    	if (taskFiles != null) {
    		// Newest first. Since put replaces an entry, the older of two files with the same key
    		// is the one that stays.
    		Arrays.sort(taskFiles, new TaskFileNameComparator2());
    	}
        
        if (taskFiles != null && taskFiles.length > 0) {
        	for (int i = 0; i < taskFiles.length; i++) {
        		AppLog.logVerbose(TAG, "initializing " + taskFiles[i].getName());
        		VideoDownloadTask task = VideoDownloadTask.loadFromFile(taskFiles[i], DownloadService.this.getApplication());
        		
        		if (task != null) {
        			// Unlike loadTasks, nothing is registered or started; each file is read only
        			// to build a VideoInfo.
        			String url = task.getTaskInfo().getPlayUrl();
        			int formatType = task.getVideoType();
        			
        			VideoInfo vInfo = new VideoInfo();
        			
        			vInfo.setSourceUrl(String.valueOf(task.getTaskInfo().getDuration()));
        			vInfo.setEpisodeNumber(task.getTaskInfo().getStartedAt());
        			vInfo.setTitle(task.getAssetName());
        			vInfo.setReferer(String.valueOf(task.getTaskInfo().getIndex()));
        			vInfo.setFileSize(task.getTaskInfo().getDownloadedBytes());
        			vInfo.setSourceUrl(task.getBigImageUrl());
        			
        			vInfo.setReferer(url);
        			vInfo.setFormatType(formatType);
        			vInfo.updateDisplayName();
        			vInfo.updateExtension();
        			
        			videoInfos.put(url+formatType, vInfo);
        		}
        		else {
        			AppLog.logVerbose(TAG, "there's no that task  " + taskFiles[i].getName());
        		}
        	}
        }
        
		return videoInfos;
	}
    
    /**
     * Stops the download and removes it from both queues but keeps it registered and listed.
     */
    protected void detachTask(VideoDownloadTask task) {
    	task.giveUp();
    	pendingTasks.remove(task);
    	activeTasks.remove(task);
    }
    
    protected int deleteTask(VideoDownloadTask task) {
    	int success = 1;
	
    	detachTask(task);	
    	
    	// Files and registration are removed only for a registered key; otherwise 0 is returned
    	// and only the detach above has taken effect.
    	if (callbacksByKey.get(task.getTaskKey()) != null) {
			completedTasks.remove(task);	
			
	    	task.deleteLocalFiles();
	        
	    	File file = new File(downloadDir, task.getTaskId() + ".task");
	        
	    	if (file.exists()) {
		    	file.delete();
	    	}
	
			tasks.remove(task);
			callbacksByKey.remove(task.getTaskKey());	
		
			// remove the notification for the task
			cancelTaskNotification(task);
    	}
    	else {
    		success = 0;  
    	}
    	
		return success;
    }
    
    /**
     * Get task list
     * @return
     */
    public ArrayList<VideoDownloadTask> getTasks() {
    	// Moves every task with status 4 from tasks into completedTasks and returns the live tasks
    	// list rather than a copy.
    	if (tasks != null && tasks.size() > 0) {
    		for (int i=0; i<tasks.size(); i++) {
    			VideoDownloadTask task = tasks.get(i);
    			
    			if (task.getStatus() == 4) {
    				completedTasks.add(task);
    			}
    		}
    		
    		tasks.removeAll(completedTasks);
    	}
    	
    	return tasks;
    }
   
    
    /**
     * Groups completed tasks by the value of getTaskInfo().getDuration(). The LinkedHashMap keeps
     * groups in the order their first task appears.
     */
    public ArrayList<ArrayList<VideoDownloadTask>> getCompletedGroups() {
    	LinkedHashMap<Long, ArrayList<VideoDownloadTask>> sectionedTasks = new LinkedHashMap<Long, ArrayList<VideoDownloadTask>>();

    	// Fills completedTasks through getTasks the first time; after that, new completions are
    	// picked up only when getTasks is called again.
    	if (completedTasks.size() == 0) {
    		getTasks();
    	}
    	
    	int length = completedTasks.size();
    	
    	for (int i=0; i<length; i++) {
    		VideoDownloadTask task = completedTasks.get(i);
    		ArrayList<VideoDownloadTask> section = null;
    		
    		if (sectionedTasks.containsKey(task.getTaskInfo().getDuration())) {
    			section = sectionedTasks.get(task.getTaskInfo().getDuration());
    		}
    		else {
    			section = new ArrayList<VideoDownloadTask>();
    		}

    		section.add(task);
    		
    		sectionedTasks.put(task.getTaskInfo().getDuration(), section);
    	}
    	
    	ArrayList<ArrayList<VideoDownloadTask>> sections = new ArrayList<ArrayList<VideoDownloadTask>>();
    	sections.addAll(sectionedTasks.values());
    	
    	return sections;
    }
    
    /**
     * Keeps at most one listener per key: earlier listeners are dropped, and the new one is held
     * weakly, so the caller must keep it alive.
     */
    public void setCallback(VideoDownloadTask task, TaskCallback listener) {
    	ArrayList<WeakReference<TaskCallback>> listeners = callbacksByKey.get(task.getTaskKey());
    	
		if (listeners != null) {
			listeners.clear();
			AppLog.logVerbose(TAG, "adding a new callback to " + listeners.size() + " callbacks for " + task.getTaskId() + " " + task.getVideoName());
			listeners.add(new WeakReference<TaskCallback>(listener));
		}
		else {
			AppLog.logVerbose(TAG, "no callbacks for " +task.getTaskId() + " " + task.getVideoName());
		}
    }
    
    /**
     * This is to show that the downloading-service state of this program is running in the status bar of the phone
     * @param task
     */
    public void showServiceNotification(VideoDownloadTask task) {
		// Posted only when exactly one task is active, which is when the first download starts;
		// later tasks reuse the same foreground notification.
		if (activeTasks.size() == 1) {
			// show the foreground notification
			CharSequence nameMessage = getString(R.string.app_name) + getString(R.string.service_is_running);
	    	int icon = getApplicationInfo().icon;
			Notification notification = new Notification(icon, nameMessage, System.currentTimeMillis());		
			notification.icon = icon;
			// Request code 0 and cacheflag 2 match the paused notification, while the completed
			// one uses request code 1 and cacheflag 1.
			notification.contentIntent = PendingIntent.getActivity(DownloadService.this, 0, new Intent(this, MyKSActivity.class).putExtra("index", 2).putExtra("cacheflag", 2), 0);
			
			
			notification.setLatestEventInfo(this,  nameMessage, nameMessage,
					notification.contentIntent);
			
			// Id 1 is the same id that onTaskFinished and onDestroy pass to updateForegroundState.
			showForegroundNotification((int)serviceId, notification);
		}	
    }
    
    /**
     * This is to show the download-completed information on the status bar of the phone
     * @param task
     */
    public void showCompletedNotification(VideoDownloadTask task) {
    	// Any failure, such as a missing layout or manager, is swallowed, and no notification is
    	// shown.
    	try{
    		String text_complete = "下载完成 ";
    		// The icon is looked up by name at runtime; getIdentifier returns 0 when no such
    		// drawable exists.
    		int icon = getResources().getIdentifier(getPackageName()+":drawable/taskdone", null, null);
    		
    		CharSequence nameMessage = task.getVideoName();
    		Notification notification = new Notification(icon, nameMessage, System.currentTimeMillis());		
    		
    		notification.contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
    		
    		notification.icon = icon;
    		notification.contentView.setTextViewText(R.id.download_taskname, nameMessage);
    		notification.contentView.setTextViewText(R.id.download_taskstatus, text_complete);
    		// Max 100 and value 100 show a full bar.
    		notification.contentView.setProgressBar(R.id.download_pb, 100, 100, false);
    		notification.contentView.setImageViewResource(R.id.download_icon, icon);
    		
    		notification.contentIntent = PendingIntent.getActivity(DownloadService.this, 1, new Intent(this, MyKSActivity.class).putExtra("index", 2).putExtra("cacheflag", 1), 0);
    		// FLAG_INSISTENT repeats the alert until the notification is cancelled or opened, and
    		// FLAG_AUTO_CANCEL removes it when tapped.
    		notification.flags = Notification.FLAG_INSISTENT;
    		notification.flags |= Notification.FLAG_AUTO_CANCEL;
    		// The task id cast to int is the notification id, so a paused and a completed
    		// notification for one task replace each other, and cancelTaskNotification removes
    		// either.
    		notificationManager.notify((int)task.getTaskId(), notification);
    	}
    	catch(Exception e){}
    }
    
    /**
     * This is to show the download-pause information on the status bar of the phone
     * @param task
     */
    public void showPausedNotification(VideoDownloadTask task) {
    	try{
    		String text_paused = "下载停止";
    		int icon = getResources().getIdentifier(getPackageName()+":drawable/taskpause", null, null);
    		
    		CharSequence nameMessage = task.getVideoName();
    		Notification notification = new Notification(icon, nameMessage, System.currentTimeMillis());		
    		
    		notification.contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
    		
    		notification.icon = icon;
    		notification.contentView.setTextViewText(R.id.download_taskname, nameMessage);
    		notification.contentView.setTextViewText(R.id.download_taskstatus, text_paused);
    		// getTotalProgress is drawn against a maximum of 100, so it is read as a percentage.
    		notification.contentView.setProgressBar(R.id.download_pb, 100, task.getTotalProgress(), false);
    		notification.contentView.setImageViewResource(R.id.download_icon, icon);		
    		notification.contentIntent = PendingIntent.getActivity(DownloadService.this, 0, new Intent(this, MyKSActivity.class).putExtra("index", 2).putExtra("cacheflag", 2), 0);
    		notification.flags = Notification.FLAG_INSISTENT;
    		notification.flags |= Notification.FLAG_AUTO_CANCEL;
    		notificationManager.notify((int)task.getTaskId(), notification);
    	}
    	catch(Exception e){}
    }
    
    /**
     * This is to cancel the notification of the downloading-task 
     * @param task
     */
    public void cancelTaskNotification(VideoDownloadTask task) {
    	try{
    		// Uses the same int id as showCompletedNotification and showPausedNotification.
    		notificationManager.cancel((int)task.getTaskId());
    	}
    	catch(Exception e){}
    }
    
    /**
     * Invokes the method on this service and logs reflection failures as warnings instead of
     * throwing them.
     */
    void invokeQuietly(Method method, Object[] args) {
        try {
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            AppLog.logWarn("ApiDemos", "Unable to invoke method", e);
        } catch (IllegalAccessException e) {
            AppLog.logWarn("ApiDemos", "Unable to invoke method", e);
        }
    }
    
    /**
     * This is the method to add the task into the list and then start it
     * @param task
     * @param silent
     */
    public void addDownload(DownloadTask task, boolean silent) {
		// A request with no play URL is dropped without any message.
		if(task.getPlayUrl() == null) return;
		
		// Rejects the request only when both directories are nearly full (under 1 KB and under 1
		// MB) and silent is false; silent requests skip this check.
		if (((StorageUtils.getAvailableBytes(PreferenceUtil.getSystemDownloadDir()) < 1024) && (StorageUtils.getAvailableBytes(PreferenceUtil.getDownloadRootDir()) < 1024 * 1024)) && (!silent))
		{
			showMessage(getString(R.string.ioexception_message));
			return;
		}
		
    	VideoDownloadTask vTask = new VideoDownloadTask(task, getApplication());

    	// After loadTasks finishes, the task can start right away. Before that, enqueueTask puts
    	// it in pendingTasks, which loadTasks drains once the status is READY.
    	if (serviceStatus == SERVICE_STATUS_READY) { 
			int addVideoSuccess = startTask(vTask, silent);
			
			switch(addVideoSuccess) {
			case 0:
			case 1:
	        	if(!silent) showMessage(getString(R.string.ioexception_message));
				break;
			case 3:
	        	if(!silent) showMessage("空间:新建下载任务-" + vTask.getVideoName());
				break;
			}
		} else {
			int enqueueTaskSuccess = enqueueTask(vTask, silent);
			
			switch(enqueueTaskSuccess) {
			case 0:
			case 1:
	        	if(!silent) showMessage(getString(R.string.ioexception_message));
				break;
			case 3:
	        	if(!silent) showMessage("空间:新建下载任务-" + vTask.getVideoName());
				break;
			}
		}
	}
    
    /**
     * This is to restart the downloading task
     * @param task
     * @return 
     */
    public boolean restartTask(VideoDownloadTask task) {	
    	// Returns false and shows a toast when the task is not waiting or already sits in either
    	// queue.
    	boolean success = true;
	

		// Checking both queues keeps the same task from being queued or run twice.
		if (task.isWaiting() && !pendingTasks.contains(task) && !activeTasks.contains(task)) {
			if (activeTasks.size() < PreferenceUtil.getActiveTaskLimit(DownloadService.this)) {
				// Added at the end of activeTasks, while startTask adds at the front.
				activeTasks.add(task);
				task.refresh(true);
			} else {	    	
				// Added at the end of pendingTasks, the end startQueuedTasks takes from, so this
				// task is the next to start.
				task.setStatus(0);
				pendingTasks.add(task);
				showMessage(task.getVideoName() + getString(R.string.put_into_queue_text));
			}
		} 
		else {
			success = false;
			showMessage(task.getVideoName() + getString(R.string.cannot_restart_text));
		}
		
		return success;
    }
        
    // This is a service binder
    public class LocalBinder extends Binder {
    	/**
    	 * Package-private, so only code in this package can reach the service through the binder.
    	 */
    	DownloadService getService() {
            return DownloadService.this;
        }
    }
    
    @Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
    
	@Override
	public void onCreate() {
		//Init Download Dir
		PreferenceUtil.initDownloadDir(this);
		
		// Runs before the directories are read from preferences below.
		PreferenceUtil.setDownloadRootDir(this, null);
		
        // Read once at creation; loadTasks uses it to decide whether restored tasks start right
        // away.
        mediaStorageFlag = PreferenceUtil.isAutoResume(DownloadService.this);
        
        AppLog.logVerbose(TAG, "----downloadDir is "+PreferenceUtil.getSystemDownloadDir());
        AppLog.logVerbose(TAG, "----mediaFileDir is "+PreferenceUtil.getDownloadRootDir());
	    
		downloadDir = new File(PreferenceUtil.getSystemDownloadDir());
		mediaFileDir = new File(PreferenceUtil.getDownloadRootDir());
		
		try{
		    if(!downloadDir.exists()){
		    	if(!downloadDir.mkdirs()){
		    		AppLog.logVerbose(TAG, "creating "+downloadDir.getAbsolutePath()+"fails.");
		    	}else{
		    		AppLog.logVerbose(TAG, "creating "+downloadDir.getAbsolutePath()+"succeeds.");
		    	}
		    }else{
		    	AppLog.logVerbose(TAG, "downloadDir exists: "+downloadDir.getAbsolutePath());
		    }
		
		    if(!mediaFileDir.exists()){
		    	if(!mediaFileDir.mkdirs()){
		    		AppLog.logVerbose(TAG, "creating "+mediaFileDir.getAbsolutePath()+"fails.");
		    	}else{
		    		AppLog.logVerbose(TAG, "creating "+mediaFileDir.getAbsolutePath()+"succeeds.");
		    	}
		    }else{
		    	AppLog.logVerbose(TAG, "mediaFileDir exists: "+mediaFileDir.getAbsolutePath());
		    }
		}catch(Exception e){
			e.printStackTrace();
			showMessage(getString(R.string.download_service_error_suggestion));
		}
		
		AppLog.logVerbose(TAG, "downloadService is created");
		
		// Resets the shared status so that the next loadTasks call runs.
		DownloadService.serviceStatus = DownloadService.SERVICE_STATUS_NONE;
		
        // Must be set before any notification method runs; those methods rely on it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        
        // initialize service foreground state management stuff
        try {
            // startForeground and stopForeground are looked up by reflection. When they are
            // missing, setForeground plus a manual notification is used. Creation fails only when
            // neither startForeground nor setForeground is found.
            startForegroundMethod = getClass().getMethod("startForeground", mStartForegroundSignature);
            stopForegroundMethod = getClass().getMethod("stopForeground", mStopForegroundSignature);
        } catch (NoSuchMethodException e) {
            // running on an older platform.
            startForegroundMethod = stopForegroundMethod = null;
        }
        try {
            // Failing this lookup is an error only when startForeground was not found either,
            // because then there is no way into foreground mode.
            setForegroundMethod = getClass().getMethod("setForeground", mSetForegroundSignature);
        } catch (NoSuchMethodException e) {
            if (startForegroundMethod == null)
                throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
        }
	}
	
	@Override
	public void onDestroy() {	
		// Active downloads are told to give up before foreground mode and notifications are
		// removed.
		pauseAll();
		
		// Passes true, which on the startForeground path also removes the foreground notification.
		updateForegroundState(1, true);
		
		AppLog.logVerbose(TAG, "downloadService is destroyed");
		
		// cancel all download notifications
		if (notificationManager != null) {
			// Also removes per-task completed and paused notifications.
			notificationManager.cancelAll();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		AppLog.logVerbose(TAG, "Received start id " + startId + ": " + intent);
		
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.		
		return START_STICKY;
	}
	
	
    /**
     * Uses startForeground when it was found. Otherwise it calls setForeground(true) and posts the
     * notification by hand, so the same notification appears on both paths.
     */
    void showForegroundNotification(int id, final Notification notification) {
        if (startForegroundMethod != null) {
        	// The argument array is a field reused on every call, filled just before invoking.
        	mStartForegroundArgs[0] = Integer.valueOf(id);
        	mStartForegroundArgs[1] = notification;
            invokeQuietly(startForegroundMethod, mStartForegroundArgs);
        } else {
        	mSetForegroundArgs[0] = Boolean.TRUE;
            invokeQuietly(setForegroundMethod, mSetForegroundArgs);
            notificationManager.notify(id, notification);
        }
    }
    
    /**
     * On the stopForeground path the flag becomes its boolean argument, where true also removes
     * the notification. On the fallback path, the notification with this id is always cancelled
     * and foreground is turned off whatever the flag is.
     */
    void updateForegroundState(int id, boolean foreground) {
        if (stopForegroundMethod != null) {
	        if (foreground == true) {
	           	mStopForegroundArgs[0] = Boolean.TRUE;
	        }
	        else {
	           	mStopForegroundArgs[0] = Boolean.FALSE;
	        }
            invokeQuietly(stopForegroundMethod, mStopForegroundArgs);
        } else {
			notificationManager.cancel(id);
        	mSetForegroundArgs[0] = Boolean.FALSE;
            invokeQuietly(setForegroundMethod, mSetForegroundArgs);
        }
    }
    
	NotificationManager notificationManager = null;
	
	HashMap<Long, RemoteViews> notificationViews = new HashMap<Long, RemoteViews>();
	
	
	/**
	 * When false, restored tasks with a status other than -1 are saved and registered but not
	 * started.
	 */
	private boolean mediaStorageFlag = false;
	
    /**
     * Resolved in onCreate; null means the platform lacks the method, and the foreground methods
     * choose their path by these nulls.
     */
    private Method setForegroundMethod;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    
    /**
     * Each array's length matches its signature below, as Method.invoke requires.
     */
    private Object[] mSetForegroundArgs = new Object[1];
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];
    
   

	/**
	 * Parameter lists used to look up setForeground(boolean), startForeground(int, Notification)
	 * and stopForeground(boolean) by reflection.
	 */
	private static final Class<?>[] mSetForegroundSignature = new Class<?>[] {
        boolean.class};
	private static final Class<?>[] mStartForegroundSignature = new Class<?>[] {
        int.class, Notification.class};
	private static final Class<?>[] mStopForegroundSignature = new Class<?>[] {
        boolean.class};
	/**
	 * onBind returns this same binder to every client.
	 */
	private final IBinder binder = new LocalBinder();
	
	/**
	 * Built during construction, so the toast handler is tied to the looper of the thread that
	 * creates the service.
	 */
	Handler handler = new DownloadServiceToastHandler(DownloadService.this);

}
