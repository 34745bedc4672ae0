/*
 * Background UPnP service holding the local playlist, the current index, the chosen renderer
 * device with its AVTransport service, and the one DlnaPlayer that commands that renderer.
 * onCreate creates the player and resolves, by reflection, either startForeground/stopForeground
 * or the older setForeground. The notification helpers then use those methods to keep the service
 * in the foreground under notification id 2. Playback of an entry starts in playIndex, which
 * launches an ActionThread and posts message 2 to the RefreshHandler. End-of-track polling through
 * checkPlaybackFinished advances the index, and running past the end stops the player and leaves
 * the foreground.
 */
package com.allavel.dlna;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.teleal.cling.android.AndroidUpnpServiceImpl;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.RemoteService;
import org.teleal.cling.model.types.UDAServiceType;

import com.allavel.AppResources;

public class KsUpnpService extends AndroidUpnpServiceImpl {
	/**
	 * These parameter signatures are used to look up the foreground methods by reflection.
	 */
	private static final Class<?>[] BOOLEAN_PARAM_TYPES = new Class[] { boolean.class };
	private static final Class<?>[] START_FOREGROUND_PARAM_TYPES = new Class[] { int.class, Notification.class };
	private static final Class<?>[] STOP_FOREGROUND_PARAM_TYPES = new Class[] { boolean.class };
	String TAG = "KsUpnpService"; // 顯示程式名稱
	/**
	 * Latch that lets checkPlaybackFinished advance only once per completed track.
	 */
	boolean playbackFinished=false;
	NotificationManager notificationManager = null;
	final long SERVICE_NOTIFICATION_ID = 2;
	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	/**
	 * Argument arrays are reused across reflective calls, and each call overwrites their slots
	 * first.
	 */
	private Object[] booleanArgs = new Object[1];
	private Object[] foregroundArgs = new Object[2];
	private Object[] stopForegroundArgs = new Object[1];

	// local binder
	private final IBinder binder = new LocalBinder();
	/**
	 * Binder handed to clients by onBind. It is stored in a field that shadows the base class's
	 * binder, and getService exposes this service instance.
	 */
	public class LocalBinder extends org.teleal.cling.android.AndroidUpnpServiceImpl.Binder {
		public KsUpnpService getService(){
			return KsUpnpService.this;
		}
	}
	/**
	 * DlnaPlayer related stuff
	 */
	private DlnaPlayer player = null;
	/**
	 * The player receives the base class's binder, not the LocalBinder returned by onBind.
	 */
	private void bindPlayer(DlnaPlayer player) {
		this.player = player;
		// hand the player the upnp service binder of the base class
		this.player.setUpnpService(super.binder);
	}
	public int getPlayIndex(){
		return playIndex;
	}
	/**
	 * Only network URLs are resolved; other strings come back unchanged. A GET is sent with
	 * browser-like headers and, if given, a Referer. The client follows redirects and records the
	 * final request and host in localContext, and the returned URL is rebuilt from them as host
	 * URI plus request URI. A non-200 status is thrown and caught, so it is only printed.
	 */
	public String resolveRedirectedUrl(String flv, String referer) {
		if (URLUtil.isNetworkUrl(flv)) {
			HttpClient httpClient = null;
			httpClient = new DefaultHttpClient();
			HttpGet httpRequest = new HttpGet(flv);
			HttpContext localContext = new BasicHttpContext();
			httpRequest.setHeader("Accept", "*/*");
			httpRequest.setHeader("Accept-Encoding", "gzip, deflate");
			httpRequest.setHeader("Accept-Language", "zh-cn");
			if (referer!=null) {
				Log.v(TAG, "setting referer in getRedirectedUrl " + referer);
				httpRequest.setHeader("Referer", referer);
			}
			httpRequest.setHeader("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");

			try {
				HttpResponse httpResponse = httpClient.execute(httpRequest, localContext);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					final HttpEntity responseEntity = httpResponse.getEntity();
					Log.v(TAG, "content type is " + responseEntity.getContentType());
					Log.v(TAG, "status is "+ httpResponse.getStatusLine().toString());
				} else {
					throw (new IOException(httpResponse.getStatusLine().toString()));
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The connection manager is shut down on every path, while the context attributes
				// read below stay available.
				httpClient.getConnectionManager().shutdown();
			}
			final HttpUriRequest realRequest = (HttpUriRequest) localContext.getAttribute(ExecutionContext.HTTP_REQUEST);
			final HttpHost realHost = (HttpHost) localContext.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
			flv = realHost.toURI() + realRequest.getURI();
			Log.v(TAG, "real flv is at " + flv);

		}
		return flv;

	}

	/**
	 * With the newer API this becomes startForeground(id, notification). Otherwise it calls
	 * setForeground(true) and posts the notification separately through the NotificationManager.
	 */
	void startForegroundCompat(int id, Notification notification) {
		// If we have the new startForeground API, then use it.
		if (startForegroundMethod != null) {
			foregroundArgs[0] = Integer.valueOf(id);
			foregroundArgs[1] = notification;
			invokeMethod(startForegroundMethod, foregroundArgs);
			return;
		}

		// Fall back on the old API.
		booleanArgs[0] = Boolean.TRUE;
		invokeMethod(setForegroundMethod, booleanArgs);
		notificationManager.notify(id, notification);
	}
	/**
	 * This is a wrapper around the new stopForeground method, if it's present, or
	 * the old setForeground(boolean) method if it's not.
	 */
	void setForegroundCompat(int id, boolean waitForExit) {
		// If we have the new stopForeground API, then use it.
		if (stopForegroundMethod != null) {
			// waitForExit becomes stopForeground's argument, which decides whether the
			// notification is removed too; the old-API path below always cancels it.
			if (waitForExit) {
				stopForegroundArgs[0] = Boolean.TRUE;
			} else {
				stopForegroundArgs[0] = Boolean.FALSE;
			}
			invokeMethod(stopForegroundMethod, stopForegroundArgs);
			return;
		}

		// Fall back on the old API.
		notificationManager.cancel(id);
		booleanArgs[0] = Boolean.FALSE;
		invokeMethod(setForegroundMethod, booleanArgs);
	}

	/**
	 * Reflection failures are logged as warnings and swallowed, so a failed foreground change
	 * leaves the service running as it was.
	 */
	void invokeMethod(Method method, Object[] args) {
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			Log.w("ApiDemos", "Unable to invoke method", e);
		} catch (IllegalAccessException e) {
			Log.w("ApiDemos", "Unable to invoke method", e);
		}
	}
	// 本地端的播放清單
	private LinkedList<MediaInfo2> playlist=new LinkedList<MediaInfo2>();
	/**
	 * Replaces the playlist and starts its first item from the beginning.
	 */
	public void setPlaylist(LinkedList<MediaInfo2> playList){
		setPlaylist(playList, 0,0);
	}

	/**
	 * -1 means no entry is active, and playNext and playPrevious do nothing while it holds.
	 */
	private int playIndex=-1;
	private Handler handler = new RefreshHandler(this);
	public void playAt(int index ){
		playIndex(index,0);
	}
	/**
	 * Out-of-range indexes are ignored. A pending message 2 is removed before the new one is sent,
	 * so repeated calls leave at most one in the queue.
	 */
	public void playIndex(int index, int milliseconds){
		if(index>=0&&index<playlist.size()){
			Log.v(TAG, "dlnaPlay index: "+index);
			this.playIndex=index;
			MediaInfo2 mediaInfo=playlist.get(index);
			new ActionThread(this,mediaInfo,milliseconds).start();
			Message msg = handler.obtainMessage(2);
			if (handler != null) {
				handler.removeMessages(2);
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * Copies the given entries into the owned list instead of keeping the caller's list. A null or
	 * empty list leaves the playlist empty, starts nothing and shows no notification. An invalid
	 * index falls back to item 0 at position 0; for example, a 3-item list with index 5 plays item
	 * 0 from its start.
	 */
	public void setPlaylist(LinkedList<MediaInfo2> playList, int index, int milliseconds){

		this.playlist.clear();
		if(playList!=null){
			for(int i=0;i<playList.size();i++){
				this.playlist.add(playList.get(i));
			}
		}
		if(playlist.size()>0){

			if(index>=0&&index<playlist.size()){
				playIndex(index,milliseconds);
			}else{
				playAt(0);
			}
			showNotification();
		}
	}
	private RemoteDevice device=null;
	private RemoteService avTransportService=null;
	/**
	 * A non-null device yields its AVTransport:1 service, which is forwarded to the player and is
	 * null if the device lacks one. Clearing the device also clears the player's service and
	 * binder.
	 */
	public void setDevice(RemoteDevice device){
		if(device!=null){
			this.device=device;
			avTransportService=this.device.findService(new UDAServiceType("AVTransport",1));
			if(player!=null){
				player.setRemoteService(avTransportService);
			}
		}else{
			this.device=null;
			avTransportService=null;
			if(player!=null){
				player.setRemoteService(null);
				player.setUpnpService(null);
			}
		}
	}
	public int getPlaylistSize(){
		return playlist.size();
	}
	/**
	 * When the playlist is empty this acts like setPlaylist and starts item 0. Otherwise entries
	 * are appended without touching the current index, and the notification is refreshed.
	 */
	public void appendPlaylist(LinkedList<MediaInfo2> playList){
		if(playlist.size()==0){
			setPlaylist(playList);
		}else{
			if(playList!=null){
				for(int i=0;i<playList.size();i++){
					this.playlist.add(playList.get(i));
				}
			}
			if(playlist.size()>0){
				showNotification();
			}
		}
	}

	/**
	 * Returns null for an empty playlist; each entry is the item's uri field.
	 */
	public CharSequence[] getPlaylistTitles() {
		CharSequence[] titles = null;
		if(playlist.size()==0){
			return null;
		}else{
			titles=new CharSequence[playlist.size()];
		}
		for(int i=0;i<playlist.size();i++){
			titles[i]=playlist.get(i).uri;
		}
		return titles;

	}
	/**
	 * Returns the live list, so a caller that modifies it changes the service's playlist.
	 */
	public LinkedList<MediaInfo2> getPlaylist(){
		return playlist;
	}

    public DlnaPlayer getPlayer() {
        return player;
    }
    public RemoteDevice getDevice(){
    	return device;
    }
    public RemoteService getAvTransportService(){
    	return avTransportService;
    }

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	/**
	 * The player is created first so that getPlayer is ready for binding clients. startForeground
	 * and stopForeground are looked up together: if either is missing, both stay null and the
	 * setForeground path is used. If setForeground is also missing, creation fails with
	 * IllegalStateException.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		bindPlayer(new DlnaPlayer(this));
	    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	    try {
	        startForegroundMethod =
	            getClass().getMethod("startForeground", START_FOREGROUND_PARAM_TYPES);
	        stopForegroundMethod =
	            getClass().getMethod("stopForeground", STOP_FOREGROUND_PARAM_TYPES);
	    } catch (NoSuchMethodException e) {
	        // Running on an older platform.
	        startForegroundMethod = stopForegroundMethod = null;
	    }
	    try {
	        setForegroundMethod =
	            getClass().getMethod("setForeground", BOOLEAN_PARAM_TYPES);
	    } catch (NoSuchMethodException e) {
	        throw new IllegalStateException(
	                "OS doesn't have Service.startForeground OR Service.setForeground!");
	    }
	}


    /**
     * Leaves the foreground with the notification removed, then cancels every notification the app
     * has posted.
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	setForegroundCompat(2,true);
    	if (notificationManager!=null)notificationManager.cancelAll();
    }
	/**
	 * Builds the "service is running" notification that opens DlnaControlActivity and puts the
	 * service in the foreground with it. It is called whenever a non-empty playlist is set or
	 * appended.
	 */
	public void showNotification(){
		String text=getString(AppResources.StringResources.app_name)+getString(AppResources.StringResources.dlna_service_is_running);
		int icon = getApplicationInfo().icon;
		Notification notification = new Notification(icon, text, System.currentTimeMillis());
		notification.icon=icon;
		Intent contentIntent = new Intent(this,DlnaControlActivity.class);
		PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 0, contentIntent, 0);
		notification.contentIntent=contentPendingIntent;
		notification.setLatestEventInfo(this, text, text,contentPendingIntent);
		startForegroundCompat(2, notification);
	}
	/**
	 * Performs the same teardown as onDestroy while the service itself keeps running.
	 */
	public void stopPlaybackService(){
		setForegroundCompat(2,true);
    	if (notificationManager!=null)notificationManager.cancelAll();
	}
	/**
	 * Returns false when the player reports the track complete and true otherwise. The first
	 * complete poll sets the latch and calls playNext; later complete polls do nothing, and the
	 * first incomplete poll resets the latch. Polls reading complete, complete, incomplete
	 * therefore advance the playlist once.
	 */
	public boolean checkPlaybackFinished(){
		boolean finished=false;
		if (getPlayer().isPlaybackComplete()) {
	       if(!playbackFinished){
	    	   playbackFinished=true;
	    	   playNext();
	       }
	    } else {
	    	playbackFinished=false;
	    	finished=true;
	    }
		return finished;
	}
	/**
	 * With 3 items and index 2, the index becomes 3. The player is then stopped, the index reset
	 * to -1 and the foreground dropped.
	 */
	public void playNext(){
		if(playIndex==-1) return;
		playIndex++;
		if(playIndex>=0&&playIndex<playlist.size()){
			playAt(playIndex);
		}else{
			getPlayer().stop();
			playIndex=-1;
			stopPlaybackService();
		}
	}
	/**
	 * Stepping back from item 0 only resets the index to -1; unlike playNext, nothing is stopped.
	 */
	public void playPrevious(){
		if(playIndex==-1) return;
		playIndex--;
		if(playIndex>=0&&playIndex<playlist.size()){
			playAt(playIndex);
		}else{
			playIndex=-1;
		}
	}
}
