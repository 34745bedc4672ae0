/*
 * Wires DlnaControlActivity to KsUpnpService once binding completes. It stores both views of the
 * binder, attaches the activity's controller to the player, fills the device list, subscribes to
 * registry changes and then reconciles the playlist. If the activity has no playlist, it adopts
 * the service's. Otherwise it replays its own when a renderer is selected, or shows the
 * local/remote choice when none is. Disconnection detaches the controller and drops both
 * references.
 */
package com.allavel.dlna;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.LinkedList;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.meta.Device;

class DlnaServiceConnection implements ServiceConnection {
	final DlnaControlActivity activity;
	DlnaServiceConnection(DlnaControlActivity activity) {
		this.activity=activity;
	}
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The same binder serves as both KsUpnpService.LocalBinder and AndroidUpnpService, because
        // LocalBinder extends the Cling service binder.
        activity.ksUpnpService = ((KsUpnpService.LocalBinder)service).getService();
        activity.ksUpnpService.getPlayer().setController(activity.mediaController);
        activity.upnpService = (AndroidUpnpService) service;

        // Clear the list
        activity.deviceAdapter.clear();

        // Now add all devices to the list we already know about
        for (Device device : activity.upnpService.getRegistry().getDevices()) {
        	// Devices already known are added before the listener is registered; devices that
        	// appear later arrive through the listener.
        	activity.registryListener.addDevice(device);
        }

        // Listen for registry changes
        activity.upnpService.getRegistry().addListener(activity.registryListener);
        if(activity.playlist.size()==0){
	        activity.itemNames=activity.ksUpnpService.getPlaylistTitles();
	        LinkedList<MediaInfo2> newPlaylist = activity.ksUpnpService.getPlaylist();
	        for(int i=0;i<newPlaylist.size();i++){
	        	activity.playlist.add(newPlaylist.get(i));
	        }
        }else{
	        if(activity.ksUpnpService.getDevice()!=null){
				//if last time it has been playing.
				// just load last play once again.
				activity.play(activity.playlist, activity.shareIndex,activity.shareSeekToValue);
	        }else{
	        	//show the panel about local/remote-client
	        	activity.mediaController.triggerShareClick();
	        }
        }
        if(activity.ksUpnpService.getDevice()!=null){
        	activity.updateRendererName();
			if (activity.mediaController!=null){
				activity.mediaController.showPersistent();
			}
        }
    }
    @Override
    public void onServiceDisconnected(ComponentName className) {
    	// The controller is detached while the service reference is still set, since the next line
    	// nulls it.
    	activity.ksUpnpService.getPlayer().setController(null);
        activity.ksUpnpService = null;
        activity.upnpService = null;
    }
}
