/*
 * Drives a remote DLNA renderer's AVTransport and RenderingControl services on behalf of a media
 * controller, offering a player-style API of play, pause, seek, stop, position and duration.
 * Commands are sent asynchronously by handing callback objects to the Cling control point. The
 * position and transport queries instead run synchronously on the caller's thread and are cached
 * for one second. The owning KsUpnpService must supply the context, the UPnP binder and the
 * AVTransport service; while either of the last two is null, renderer commands are skipped. A
 * track change goes through reloadMedia, which stops the renderer before loading the new URI.
 */
package com.allavel.dlna;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Action;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.RemoteService;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.ServiceType;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.contentdirectory.DIDLParser;
import org.teleal.cling.support.model.MediaInfo;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.TransportInfo;
import org.teleal.cling.support.model.TransportState;
import org.teleal.cling.support.model.TransportStatus;

import com.allavel.AppResources;

public class DlnaPlayer {
	/**
	 * The callback classes read this field through their owner reference to tag their own log
	 * lines.
	 */
	String TAG = "DlnaMediaPlayerControl"; // 顯示程式名稱
	/**
	 * Each cached query result is paired with the System.currentTimeMillis() value at which it was
	 * fetched, and the getters reuse it for up to one second.
	 */
	TransportInfo transportInfo=null;
	long transportInfoTime=0;
	PositionInfo positionInfo=null;
	long positionInfoTime=0;
	MediaInfo mediaInfo=null;
	long mediaInfoTime=0;
	int volume=0;
	/**
	 * Looks up the RenderingControl service on the device currently selected in KsUpnpService and
	 * sends SetVolume asynchronously. Nothing is sent when no device is selected or when the
	 * AVTransport service or binder is missing.
	 */
	public void setVolume(int volume){

		RemoteDevice device=getDlnaService().getDevice();
		if(device!=null){
			Service renderingControlService = device.findService(new ServiceType("schemas-upnp-org", "RenderingControl" ));
			RemoteService service=this.remoteService;
			if (service != null && this.upnpService != null) {
			// Create setVolume action callback
				ActionCallback callback = new VolumeSetCallback(this, renderingControlService, volume  );
			    if (callback != null) {
			        upnpService.getControlPoint().execute(callback);
			    }
			}
		}
	}
	/**
	 * Uses the same lookup and guards as setVolume but asks for the current volume. The reply
	 * arrives later on VolumeFetchCallback, which writes it into the given bar.
	 */
	public void fetchVolume(ProgressBar bar){
		RemoteDevice device=getDlnaService().getDevice();
		if(device!=null){
			Service renderingControlService = device.findService(new ServiceType("schemas-upnp-org", "RenderingControl" ));
			RemoteService service=this.remoteService;
			if (service != null && this.upnpService != null) {
			// Create getVolume action callback
				ActionCallback callback = new VolumeFetchCallback(this, renderingControlService,bar );
			    if (callback != null) {
			        upnpService.getControlPoint().execute(callback);
			    }
			}
		}

	}
	/**
	 * Assumes the constructor's context is the KsUpnpService itself, as its onCreate arranges; any
	 * other context makes this cast throw ClassCastException.
	 */
	public KsUpnpService getDlnaService(){
		KsUpnpService service=(KsUpnpService) context;
		return service;

	}

	/**
	 * Builds DIDL-Lite metadata for the URI and title and sends SetAVTransportURI through
	 * SetUriCallback. That callback receives the URI, the metadata and the start offset in
	 * milliseconds.
	 */
	final void loadMedia(final String videoUri, String title,int milliSeconds) {
		// 這裡才是指向真正含有位址的檔案.
		if (remoteService != null && upnpService != null) {
			// Fills the [res] and [title] placeholders of the DIDL-Lite template with XML-escaped values.
			String metaData = context.getString(AppResources.StringResources.didl_lite_template).replace("[res]", TextUtils.htmlEncode(videoUri)).replace("[title]", TextUtils.htmlEncode(title));
			Log.v(TAG, "template:\"\""+metaData);
			DIDLParser parser = new DIDLParser();
			// The parse only checks the filled template: a failure is printed and the same
			// metadata is still sent.
			try {
				parser.parse(metaData);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			ActionCallback setAVTransportURIAction = new SetUriCallback(DlnaPlayer.this, remoteService, videoUri, metaData,videoUri,milliSeconds);
			upnpService.getControlPoint().execute(setAVTransportURIAction);
		}
	}
	private Context context;
	/**
	 * The context must be the KsUpnpService, because getDlnaService, next and previous all cast
	 * it.
	 */
	public DlnaPlayer(Context context) {
		this.context=context;
	}

	private DlnaMediaController controller=null;
	/**
	 * Gives the controller a back-reference to this player; a null controller is left unattached.
	 */
	private void attachController(){
		if(controller!=null){
			controller.setMediaPlayer(this);
		}
	}
	/**
	 * Hides the previous controller before replacing it, so only the newest one stays on screen;
	 * passing null detaches the player from any controller.
	 */
	public void setController(DlnaMediaController controller){
		if(this.controller!=null) {
			this.controller.hide();
		}
		this.controller=controller;
		attachController();
	}
	/**
	 * Stop is sent first, and RetryStopCallback calls loadMedia after either outcome, so the new
	 * URI is loaded even when the renderer rejects Stop.
	 */
	public void reloadMedia(final String videoUri, final String title,final int milliSeconds) {
    	//prior to reload media,
    	//stop the play of existing media
		if (remoteService != null && upnpService!=null) {
					// Stop media on server first
		   ActionCallback stopCallback = new RetryStopCallback(DlnaPlayer.this, remoteService, videoUri, title,milliSeconds);
           if (stopCallback != null) {
        	   upnpService.getControlPoint().execute(stopCallback);
           }
		}
	}

	private AndroidUpnpService upnpService;
	private RemoteService remoteService;
	/**
	 * KsUpnpService.setDevice passes null here when the device is cleared, which turns every
	 * renderer command into a no-op until a binder is set again.
	 */
	public void setUpnpService(AndroidUpnpService newUpnpService ){
		upnpService=newUpnpService;
	}
	public void setRemoteService(RemoteService newRemoteService){
		remoteService=newRemoteService;
	}
	/**
	 * Returns the renderer's position, reusing the cache for calls made in the second after a
	 * fetch. A fetch at t=5000 ms serves calls from 5001 to 5999, and a call at 6000 queries
	 * again. On any failure it returns null and leaves the old cache in place.
	 */
	public PositionInfo getPositionInfo() {

		long now=System.currentTimeMillis();
		if(now>positionInfoTime&&now<(positionInfoTime+1000)&&positionInfo!=null){
			return positionInfo;
		}
		RemoteService service=this.remoteService;
		PositionInfo myPositionInfo = null;
		if (service != null && this.upnpService != null) {
			// Create getPositionInfo action callback
			Action getPositionInfoAction = service.getAction("GetPositionInfo");
			ActionInvocation posInfoAction = new ActionInvocation(getPositionInfoAction);
			// InstanceID 0 addresses the renderer's default transport instance.
			posInfoAction.setInput("InstanceID", new UnsignedIntegerFourBytes(0) );


			ActionCallback callback = new ActionCallback.Default(posInfoAction,this.upnpService.getControlPoint());
			if (callback != null) {
	            // run() performs the invocation on the current thread, so this call blocks until
	            // the renderer answers or fails.
	            callback.run();
				if(posInfoAction.getFailure()==null){
	            	myPositionInfo = new PositionInfo( posInfoAction.getOutputMap() );
	    			if (myPositionInfo!=null) {
	    				positionInfo=myPositionInfo;
	    				positionInfoTime=now;
		                return myPositionInfo;
	    			}
	            }
			}
		}
		return  null;
	}
	/**
	 * Converts milliseconds into the HH:MM:SS target that the Seek action receives, with two-digit
	 * fields. For msec=3723000, 3723 s gives h=1, m=2 and s=3, so the target is "01:02:03". Hours
	 * of 100 or more keep only their last two digits.
	 */
	public void seekTo(int msec) {
		if (remoteService != null && this.upnpService != null) {

	        int totalSeconds = msec / 1000;
	        int h = totalSeconds / 3600;
	        int m = (totalSeconds-(h * 3600)) / 60;
	        int s = totalSeconds-(h * 3600)-m*60;
	        String hour;
	        if(h<=0){
	        	hour="00";
	        }else{
	        	if(h<10){
	        		hour="0"+h;
	        	}else if(h<100){
	        		hour=""+h;
	        	}else{
	        		hour=""+(h%100);
	        	}
	        }
	        if(m<=0&&m>=60){
	        	hour+=":00";
	        }else if(m<10){
	        	hour+=":0"+m;
	        }else if(m<60){
	        	hour+=":"+m;
	        }
	        if(s<=0&&s>=60){
	        	hour+=":00";
	        }else if(s<10){
	        	hour+=":0"+s;
	        }else if(s<60){
	        	hour+=":"+s;
	        }
			Log.v(TAG,"seeking to:  "+msec+"[ "+hour+"]["+h+","+m+","+s+"]");
			// Create seek callback
			ActionCallback callback = new SeekCallback(DlnaPlayer.this, remoteService, hour);
			if (callback != null) {
				upnpService.getControlPoint().execute(callback);
			}
		}
	}
	/**
	 * Uses the same one-second cache, blocking run() and null-on-failure rules as getPositionInfo,
	 * applied to GetTransportInfo.
	 */
	public TransportInfo getTransportInfo() {
		long now=System.currentTimeMillis();
		if(now>transportInfoTime&&now<(transportInfoTime+1000)&&transportInfo!=null){
			return transportInfo;
		}
		RemoteService service=this.remoteService;
		TransportInfo myTransportInfo = null;
		if (service != null && this.upnpService != null) {
			// Create getTransportInfo action callback
			Action getTransportInfoAction = service.getAction("GetTransportInfo");
			ActionInvocation transportInfoAction = new ActionInvocation(getTransportInfoAction);
			transportInfoAction.setInput("InstanceID", new UnsignedIntegerFourBytes(0) );


			ActionCallback callback = new ActionCallback.Default(transportInfoAction,this.upnpService.getControlPoint());
			if (callback != null) {
	            callback.run();
	            if(transportInfoAction.getFailure()==null){
	            	myTransportInfo = new TransportInfo( transportInfoAction.getOutputMap() );
	    			if (myTransportInfo!=null) {
	    				transportInfo=myTransportInfo;
	    				transportInfoTime=now;
		                return myTransportInfo;
	    			}
	            }
			}
		}
		return  null;
	}
	/**
	 * Reports the renderer's elapsed percentage as the buffer percentage, or 0 when no position is
	 * available.
	 */
	public int getBufferPercentage(){
		PositionInfo posInfo=this.getPositionInfo();
		int percent=0;
		if(posInfo!=null){
			Log.v(TAG, "BufferPercentage: " +
					posInfo.getElapsedPercent() + "," +
					posInfo.getRelCount() + "/" +
					posInfo.getAbsCount() + "," +
					posInfo.getRelTime() + "/" +
					posInfo.getAbsTime() + "," +
					posInfo.getTrackDurationSeconds());
			percent=posInfo.getElapsedPercent();
		}
		return percent;
	}

	/**
	 * True only when both queries succeed, the elapsed percent is at least 99, the duration test
	 * passes and the renderer still reports PLAYING. KsUpnpService.checkPlaybackFinished polls
	 * this to advance the playlist.
	 */
	public boolean isPlaybackComplete() {
		PositionInfo posInfo=this.getPositionInfo();
		TransportInfo traInfo=this.getTransportInfo();
		return (posInfo!=null&&traInfo!=null&&posInfo.getElapsedPercent()>=99&&posInfo.getTrackDurationSeconds()<(posInfo.getTrackElapsedSeconds()+1000)&&traInfo.getCurrentTransportState()==TransportState.PLAYING);
	}

    /**
     * Converts the track-relative elapsed seconds into milliseconds; the result is 0 when the
     * position is unknown.
     */
    public int getCurrentPosition() {
    	PositionInfo posInfo=this.getPositionInfo();
		int pos=0;
		if(posInfo!=null){
			Log.v(TAG, "currentPosition: " +
					posInfo.getAbsTime() + "," +
					posInfo.getRelCount() + "/" +
					posInfo.getAbsCount() + "," +
					posInfo.getRelTime() + "/" +
					posInfo.getAbsTime() + "," +
					posInfo.getTrackDurationSeconds());
			pos=(int)posInfo.getTrackElapsedSeconds()*1000;
		}
		return pos;

    }
	/**
	 * Converts the track duration in seconds into milliseconds; the result is 0 when the position
	 * is unknown.
	 */
	public int getDuration() {
		PositionInfo posInfo=this.getPositionInfo();
		int duration=0;
		if(posInfo!=null){
			Log.v(TAG, "duration: " +
					posInfo.getTrackDuration() + "," +
					posInfo.getRelCount() + "/" +
					posInfo.getAbsCount() + "," +
					posInfo.getRelTime() + "/" +
					posInfo.getAbsTime() + "," +
					posInfo.getTrackDurationSeconds());
			duration=(int)posInfo.getTrackDurationSeconds()*1000;
		}
		return duration;
	}

	/**
	 * TRANSITIONING counts as playing, but only while the transport status is OK.
	 */
	public boolean isPlaying() {
		TransportInfo traInfo=this.getTransportInfo();
		boolean playing=false;
		if(traInfo!=null){
			Log.v(TAG, "state: " +
					traInfo.getCurrentTransportState().getValue() + "," +
					"status: " +
					traInfo.getCurrentTransportStatus().getValue() + "," +
					"speed: " +
					traInfo.getCurrentSpeed());
			if(traInfo.getCurrentTransportStatus()==TransportStatus.OK&&(traInfo.getCurrentTransportState()==TransportState.PLAYING||traInfo.getCurrentTransportState()==TransportState.TRANSITIONING)){
				playing=true;
			}
		}
		return playing;
	}

	/**
	 * Sends Pause asynchronously; PauseCallback ignores failures.
	 */
	public void pause() {
		RemoteService service=this.remoteService;
		if (service != null && this.upnpService != null) {

			// Create service callback
			ActionCallback callback = new PauseCallback(DlnaPlayer.this, service);
			if (callback != null) {
				upnpService.getControlPoint().execute(callback);
			}
        }
	}
    public void play() {
    	RemoteService service=this.remoteService;
		if (service != null && this.upnpService != null) {

			// Create service callback
			ActionCallback callback = new PlayCallback(DlnaPlayer.this, service);
			if (callback != null) {
				upnpService.getControlPoint().execute(callback);
			}
        }
    }
	/**
	 * Stops the renderer if possible. Whether or not a Stop was sent, it then takes the service
	 * out of the foreground and clears its notifications.
	 */
	public void stop() {
		if (remoteService != null && this.upnpService != null) {
            ActionCallback stopCallback = new StopCallback(DlnaPlayer.this, remoteService);
            if (stopCallback != null) {
            	this.upnpService.getControlPoint().execute(stopCallback);
            }
		}
		if(this.getDlnaService()!=null){
			getDlnaService().stopPlaybackService();
		}
	}

	/**
	 * Delegates to KsUpnpService, which owns the playlist and the current index.
	 */
	public void next() {
		((KsUpnpService)context).playNext();

	}

	public void previous() {
		((KsUpnpService)context).playPrevious();
	}

}
