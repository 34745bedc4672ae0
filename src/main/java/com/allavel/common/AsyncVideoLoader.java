/*
 * Downloads remote video files to local paths on background threads and reports to one listener
 * per path, resuming partial files with HTTP Range requests. fetchFile registers the listener and
 * starts a DownloadThread keyed by the local path. That thread calls downloadWithResume, which
 * streams bytes into the file and sends start, progress and Wi-Fi alert messages through
 * dispatchMessage. dispatchMessage is called from the download thread; it reads the maps under the
 * loader's lock and calls the listener outside it. Complete and error messages also drop the
 * path's thread and listener entries, which frees the path for another fetch, while stopDownload
 * sets a flag that the read loop polls.
 */
package com.allavel.common;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.webkit.URLUtil;

import com.allavel.AppResources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class AsyncVideoLoader {
	private static AsyncVideoLoader instance = null;
	

	String tag = "AsyncVideoLoader";
	
	/**
	 * Codes placed in Message.what and switched on by dispatchMessage; MSG_WAIT has no case there,
	 * so it reaches no listener.
	 */
	public final int MSG_START = 0;
	public final int MSG_COMPLETE = 1;
	public final int MSG_ERROR = 2;
	public final int MSG_PROGRESS = 3;
	public final int MSG_WAIT = 4;
	public final int MSG_WIFI_ALERT = 5;
	/**
	 * Directory from PreferenceUtil.getSystemDownloadDir; DownloadThread creates its temp files
	 * here when it has no file path.
	 */
	File cacheDir = null;
	/**
	 * Number of download attempts DownloadThread makes before it reports an error.
	 */
	final int maxAttempts = 5;
	
	
	/**
	 * Running download threads keyed by local file path; an entry makes a second fetch to the same
	 * path join the first until a complete or error message removes it.
	 */
	private HashMap<String,StoppableThread> threads = new HashMap<String,StoppableThread>();
	/**
	 * At most one listener per local path; a later addListener for the same path replaces the
	 * earlier one.
	 */
	private HashMap<String,DownloadListener2> listeners = new HashMap<String,DownloadListener2>();
	/**
	 * Holds the FileInfo sent with each start message, keyed by its local path.
	 */
	private HashMap<String,FileInfo> files = new HashMap<String,FileInfo>();
	
	/**
	 * Creates the download directory if it is missing; a failure to create it is only logged.
	 */
	protected AsyncVideoLoader() {
		AppLog.logVerbose(tag, "tmpDir is " + PreferenceUtil.getSystemDownloadDir());
		cacheDir = new File(PreferenceUtil.getSystemDownloadDir());
		if (cacheDir.exists() == false && !cacheDir.mkdirs()) {
			AppLog.logVerbose(tag, "failed in creating tmp directory fails");
		}  else {
			AppLog.logVerbose(tag, "tmp directory exists");
		}
	}
	
	
	/**
	 * Entry point for DownloadThread, which always asks downloadFile to resume from whatever the
	 * cache file already holds.
	 */
	FileInfo downloadWithResume(String url, String referer, final File cacheFile, StoppableThread thread, Application application)
			throws IOException {
		return downloadFile(url, referer, cacheFile, true, thread, application);
	}
	
	/**
	 * Streams url into cacheFile and returns a FileInfo whose fileSize is the expected full
	 * length. With resume set and a non-empty file, it sends a Range request and writes from the
	 * resume offset; if the resume fails, it calls itself once with resume false. It throws on
	 * Wi-Fi loss at the start, on a missing content length for a fresh download, on a small text
	 * response or on a stop request.
	 */
	private FileInfo downloadFile(String url, String referer, final File cacheFile, boolean resume, StoppableThread thread, Application application)
			throws IOException {
		AppLog.logVerbose(tag,"saving " + url);
		FileInfo cacheInfo;
		// Nothing is fetched for a local path; fileSize is 0 if the path does not exist, because
		// File.length returns 0 then.
		if(! URLUtil.isNetworkUrl(url)) {
			//非下载直接返回已有文件信息
			cacheInfo = new FileInfo();
			cacheInfo.path = url;
			cacheInfo.fileSize = new File(url).length();			
		} else {  
		    // With the Wi-Fi-only setting on and no Wi-Fi network active, the listener gets
		    // MSG_WIFI_ALERT first, and then MSG_ERROR when DownloadThread catches the exception.
		    if(PreferenceUtil.isDownloadWifiOnly(application)) {
		        //如果设置仅Wifi下载，但是Wifi此时不可用，则此下载无效
		        ConnectivityManager connManager = (ConnectivityManager)application.getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo networkInfo= connManager.getActiveNetworkInfo();
		        if(networkInfo == null || (networkInfo.getType() != ConnectivityManager.TYPE_WIFI)) {
		            Message msg = Message.obtain();
		            msg.what = MSG_WIFI_ALERT;
		            msg.obj = application.getString(AppResources.StringResources.setting_download_wifi_alert);
		            dispatchMessage(msg, cacheFile.getAbsolutePath(), url);
		            throw new IOException("wifi connection is not available.");		        
		        }
		    }
			URL temp = new URL(url);
			URLConnection cn = temp.openConnection();
			cn.setRequestProperty("Accept", "*/*");
			cn.setRequestProperty("Accept-Encoding", "gzip, deflate");			
			cn.setRequestProperty("Accept-Language", "zh-cn");
			if (referer != null) {
				cn.setRequestProperty("Referer", referer);
			}
			
			// The site is looked up from the referer, not from the url being downloaded.
			String site = VideoService.getSiteName(referer);
			//ku6、tudou保持默认User-Agent
			if (!"ku6".equals(site) && !"tudou".equals(site)) {
				cn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
			}
			
			// For pptv sites these headers override the ones set above: Referer becomes the media
			// url itself and Accept-Encoding asks for no compression.
			if (site != null && site.toLowerCase().contains("pptv")) {
				cn.setRequestProperty("Accept", "*/*");
				cn.setRequestProperty("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3");
				cn.setRequestProperty("Accept-Encoding", "identity;q=1, *;q=0");
				cn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
				cn.setRequestProperty("Connection", "keep-alive");
				cn.setRequestProperty("Host", temp.getHost());
				cn.setRequestProperty("Referer", url);
				cn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.162 Safari/535.19");
			}
			
			// rangeStart stays -1 when no Range header is sent, and the error paths below use that
			// -1 to tell a fresh download from a resume.
			long rangeStart = -1;
			if ((cacheFile.exists()) && (cacheFile.length() > 0) && (resume)) {
				// Resuming starts at the last byte already on disk, which is written again: a
				// 1000-byte file sends bytes=999- and writing restarts at offset 999.
				rangeStart = cacheFile.length() - 1;
				cn.setRequestProperty("Range", "bytes=" + rangeStart + "-");
				AppLog.logVerbose(tag, "Range: "+( cacheFile.length()-1)+"-");
			}
			cn.connect();
			// A 200 reply instead of 206 means the whole file is coming, so rangeStart becomes 0;
			// the file is rewritten from its start and fileSize is the plain content length.
			if (rangeStart > 0 && cn instanceof HttpURLConnection
					&& ((HttpURLConnection) cn).getResponseCode() == HttpURLConnection.HTTP_OK) {
				rangeStart = 0;
			}
			long contentLength = cn.getContentLength();
			AppLog.logVerbose(tag, url + " Content type is "+cn.getContentType());
			AppLog.logVerbose(tag, "Content length is " + contentLength);
			if (contentLength >= 0) {
				InputStream stream;
				try {
					stream = cn.getInputStream();
				} catch(FileNotFoundException fnfe) {
					// On a fresh download a missing resource is rethrown; on a resume the download
					// is retried from scratch without a Range header.
					if (rangeStart < 0) {
						throw fnfe;
					}
					AppLog.logVerbose(tag, "break-point retransmission fails"+url+", trying to re-download.");
					return downloadFile(url, referer, cacheFile, false, thread, application);
				}
				if (stream == null) {
					throw new IOException("stream is null");
				}
				RandomAccessFile raf = null;
				try {

				// A text content type under 1 MiB (1048576 bytes) is treated as a failed download;
				// larger text bodies are still saved.
				if ((cn.getContentType().startsWith("text")) && (contentLength < 1048576)) {
					throw new IOException("cn.getContentType() is " + cn.getContentType());
				}

				cacheInfo  = new FileInfo();
				cacheInfo.path = cacheFile.getAbsolutePath();
				
				// Expected full size, for example resuming a 1000-byte file at 999 with a
				// 4001-byte body gives 999 + 4001 = 5000, which DownloadThread compares with the
				// file length.
				if (rangeStart > 0) {
					cacheInfo.fileSize = (contentLength + rangeStart);
				} else {
					cacheInfo.fileSize = contentLength;
				}

				// Mode rw keeps the bytes already there, so after the seek the new body overwrites
				// from the resume offset onward.
				raf = new RandomAccessFile(cacheFile, "rw");
				if (rangeStart > 0) {
					raf.seek(rangeStart);
				}

				byte[] buffer = new byte[2048];
				long lastReportTime = System.currentTimeMillis();
				boolean dispatched = false;
				AppLog.logVerbose(tag, "Started reading bytes for " + url);
				int len = 0;
				long bytesRead = 0;
				// The stop flag is checked only after each chunk, so one read happens even when a
				// stop is already pending; end of stream breaks out before that check.
				do {
					
					len = stream.read(buffer);
					if (len < 0) {
						break;
					}
					raf.write(buffer, 0, len);
					bytesRead += len;
					
					/*每5秒发送一个进度消息*/
					if(dispatched == false) {
						// The first chunk sends MSG_START with the FileInfo, so listeners get the
						// expected size before any progress value.
						Message msg = Message.obtain();
						msg.what = MSG_START;
						msg.obj = cacheInfo;
						dispatchMessage(msg, cacheFile.getAbsolutePath(), url);
						dispatched = true;
					} else if(dispatched) {
						long now = System.currentTimeMillis();
						if (now > lastReportTime+5000) {
							AppLog.logVerbose(tag, url + " saved " + bytesRead + "bytes");
							Message msg = Message.obtain();
							msg.what = MSG_PROGRESS;
							// Progress is the total on disk: a resume at 999 followed by 500 new
							// bytes reports 1499.
							msg.obj = new Long(rangeStart+bytesRead);
							dispatchMessage(msg, cacheFile.getAbsolutePath(), url);
							lastReportTime = now;
							// Wi-Fi is checked only on progress ticks. Losing it ends the loop
							// without an exception, so a partial FileInfo is returned,
							// DownloadThread's size check fails and it waits before retrying.
							if(PreferenceUtil.isDownloadWifiOnly(application)) {
							    //如果设置仅Wifi下载，但是Wifi此时不可用，则此下载无效
				                ConnectivityManager connManager = (ConnectivityManager)application.getSystemService(Context.CONNECTIVITY_SERVICE);
				                NetworkInfo networkInfo= connManager.getActiveNetworkInfo();
				                if(networkInfo == null || (networkInfo.getType() != ConnectivityManager.TYPE_WIFI)) {
		                            msg.what = MSG_WIFI_ALERT;
		                            msg.obj = application.getString(AppResources.StringResources.setting_download_wifi_alert);
		                            dispatchMessage(msg, cacheFile.getAbsolutePath(), url);
		                            break;			        
				                }
							}
						}
					} 
				} while (!thread.isStopRequested());
				
				} finally {
				// Close errors are only logged, so they do not replace the result or an exception
				// already in flight.
				try {
					if (raf != null) {
						raf.close();
					}
					stream.close();
				} catch (IOException e) {
					AppLog.logError(tag, "error: " + e.getMessage(), e);
				}
				}
				
				// A stop becomes an IOException, which DownloadThread reports as MSG_ERROR, and
				// that removes the thread entry.
				if (thread.isStopRequested()) {
					throw new IOException("stop by outside command.");
				}	
				
				return cacheInfo;
			}

			// With no content length, a fresh download fails, while a resume is retried once
			// without the Range header.
			if (rangeStart < 0) {
				throw new IOException("contentLength is -1");
			}
			
		
			// 继续下载
			AppLog.logVerbose(tag, "contentLength is -1 during break-point retransmission of"+url+", trying to re-download.");
			cacheInfo = downloadFile(url, referer, cacheFile, false, thread, application);			
		}
	
		return cacheInfo;
	}
	
	
	/**
	 * Creates the shared loader on the first call and returns that same instance afterwards.
	 */
	public static AsyncVideoLoader getInstance() {
		if(instance == null) {
			instance = new AsyncVideoLoader();
		}
		return instance;
	}
	
	/**
	 * 判断本地文件是否存在
	 * @param filePath
	 * @return  本地文件信息
	 */
	public FileInfo getLocalFile(String filePath) {
		// fileSize stays at its default of -1 when the path does not exist.
		FileInfo cacheInfo = new FileInfo();
		cacheInfo.path = filePath;
		File file = new File(filePath);
		if(file.exists()) {
			cacheInfo.fileSize = file.length();
		}
		return cacheInfo;
	}
	
	/**
	 * 抓取远程文件到本地
	 * @param url  远程文件url，如果是本地文件，则直接返回本地文件信息
	 * @param filePath 本地文件的完整路径
	 * @return 本地文件信息；远程文件返回null
	 */
	public synchronized FileInfo fetchFile(String url, String referer, String filePath, DownloadListener2 listener, Application application) {
        FileInfo cacheInfo = null;
        if(!URLUtil.isNetworkUrl(url)) {
        	
            cacheInfo = getLocalFile(url);
        } else {
        	// The listener is registered before the duplicate check, so a second caller for a path
        	// that is already downloading takes over its callbacks from the first caller.
        	addListener(filePath, listener);
			if (threads.containsKey(filePath)) {
				return cacheInfo;
			}
        	// The url also serves as the thread name; threads are keyed by filePath, so one url
        	// fetched to two paths downloads twice.
        	StoppableThread t = new DownloadThread(this, url, filePath, url, referer, application);
        	threads.put(filePath, t);
        	t.start();
        }
        return cacheInfo;
	}
	
	/**
	 * Listener methods run on the calling download thread, not on the UI thread; the lock covers
	 * only map access, never the listener call.
	 */
	public void dispatchMessage(Message message, String filePath, String url) {	        
        DownloadListener2 listener;
        synchronized (this) {
            listener = listeners.get(filePath);
        }
        // When no listener is registered for the path, the message is ignored.
        if(listener == null) {
            AppLog.logVerbose(tag, url+" callback is null");
            return;
        }
        switch(message.what) {
        	case MSG_START:
    		{
    			FileInfo info = (FileInfo)message.obj;
    			synchronized (this) {
    				files.put(info.path, info);
    			}
    			listener.onStart(info, url);
    		}
    		break;
        	case MSG_COMPLETE:
            {
            	// Removing the entries allows fetchFile to download this path again; the finished listener is dropped too.
            	synchronized (this) {
            		threads.remove(filePath);
            		// Only the listener that received this message is removed; one put in place by
            		// a newer addListener stays.
            		if (listeners.get(filePath) == listener) {
            			listeners.remove(filePath);
            		}
            	}
        		FileInfo info = (FileInfo)message.obj;
        		listener.onComplete(info, url);  
            }
            break;
			// An error clears the same entries as completion, so a failed path can be fetched
			// again.
			case MSG_ERROR:
				synchronized (this) {
					threads.remove(filePath);
					if (listeners.get(filePath) == listener) {
						listeners.remove(filePath);
					}
				}
				listener.onError((Exception) message.obj, url, filePath);
				break;
        	case MSG_PROGRESS:
        	{
        		Long len = (Long)message.obj;
        		listener.onProgress(len, url);
        		break;
        	}
            case MSG_WIFI_ALERT:
            {
                String msg = (String)message.obj;
                listener.onWifiAlert(msg);
                break;
            }
            default:
            
        }     
    }
	
	
	/**
	 * 添加下载监听器
	 */
	public synchronized void addListener(String filePath, DownloadListener2 listener) {	
        listeners.put(filePath, listener);
	}
	
	/**
	 * 停止文件下载
	 * @param filePath 下载的文件路径（本地文件），参考fetchFile方法
	 */
	public synchronized void stopDownload(String filePath) {
		// The flag ends the read loop after its current chunk, and the interrupt cuts a retry
		// sleep short. The entry stays in threads until the thread reports an error or completion,
		// so until then fetchFile for this path joins the stopping thread.
		AppLog.logVerbose(tag,"stopping thread for " + filePath);
		StoppableThread thread = threads.get(filePath);
		if (thread != null) {
			thread.requestStop();
			thread.interrupt();
		} else {
			AppLog.logVerbose(tag,"trying to stop un-existing thread for " + filePath);
		}

	}
	
	/**
	 * Inner class, so each instance is tied to a loader; fileSize is -1 while the size is unknown.
	 */
	public class FileInfo {
		public String path = null;
		public long fileSize = -1;
		public long downloadedSize = 0;
	}

	/**
	 * 可从外部请求停止的线程
	 */
	public class StoppableThread extends Thread {
		/**
		 * volatile, so a stop set by stopDownload on another thread is seen by the download loop.
		 */
		private volatile boolean stopRequested = false;

		public StoppableThread(String name) {
			super(name);
			stopRequested = false;
		}

		public void requestStop() {
			stopRequested = true;
		}

		public boolean isStopRequested() {
			return stopRequested;
		}
	}

	/**
	 * 下载监听接口
	 */
	public interface DownloadListener2 {
		/**
		 * 下载开始
		 * @param info  本地文件文件信息
		 * @param url 远程文件url地址
		 */
		public void onStart(FileInfo info, String url);
		/**
		 * 下载失败
		 * @param error 错误对象
		 * @param url 远程文件url地址
		 * @param filePath 本地filePath
		 */
		public void onError(Exception error, String url, String filePath); 
		/**
		 * 下载进度
		 * @param downloadedSize  已经下载的文件大小
		 * @param url 远程文件url地址
		 */
		public void onProgress(Long downloadedSize, String url);
		
		/**
		 * 下载完毕
		 * @param info 本地文件信息
		 * @param url 远程文件url地址
		 */
		public void onComplete(FileInfo info, String url); 
		
		/**
		 * 需要提示用户连接Wifi
		 * @param message：需要显示的信息内容
		 */
		public void onWifiAlert(String message); 
	}
}
