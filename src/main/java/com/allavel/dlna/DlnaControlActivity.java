/*
 * An Android activity that takes a list of media URLs from its launch intent, builds a playlist
 * from them and sends it to a UPnP/DLNA renderer that the user picks. onCreate parses the intent,
 * fills the title view and gives the control bar's share button a device-picker listener. It then
 * starts and binds KsUpnpService. The fields upnpService and ksUpnpService stay null until they
 * are set elsewhere, and every method here that uses them checks for null first. Registry
 * callbacks are posted to the UI thread as add and remove tasks. The adapter's device count
 * decides whether play and enqueue do anything and what the renderer label shows. onDestroy hides
 * the control bar and unbinds.
 */
package com.allavel.dlna;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.allavel.AppResources.IdResources;
import com.allavel.AppResources.LayoutResources;
import com.allavel.AppResources.StringResources;
import com.allavel.common.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;

public class DlnaControlActivity extends BaseActivity {
	static final Comparator<DeviceItem> deviceComparator = new DeviceNameComparator();
	private String tag = "DlnaControlActivity";

	/**
	 * Devices shown to the user; setNotifyOnChange(true) in onCreate makes each add or remove
	 * refresh any attached view.
	 */
	ArrayAdapter<DeviceItem> deviceAdapter;

	DlnaMediaController mediaController = null;
	Dialog dialog = null;
	String assetName = null;
	/**
	 * Rebuilt by parseIntent from each intent that carries URLs, with one MediaInfo2 per URL in
	 * intent order.
	 */
	public LinkedList<MediaInfo2> playlist = new LinkedList<MediaInfo2>();
	/**
	 * Holds the uri of each playlist entry, at the same index as in the playlist.
	 */
	CharSequence[] itemNames = null;
	/**
	 * Index and seek value from the "toShareIndex" and "toShareSeekToValue" extras, both 0 when
	 * absent; callers of play pass them on.
	 */
	int shareIndex  = 0;
	int shareSeekToValue = 0;
	/**
	 * From the "valid" extra, or -1 when the intent lacks it.
	 */
	private int validFlag = -1;
	boolean dlnaEnqueueEnabled = false;
	
	/**
	 * Set once binding has been requested, so stopUpnpService unbinds at most once per start.
	 */
	private boolean bound = false;
	UpnpRegistryListener registryListener = new UpnpRegistryListener();
	AndroidUpnpService upnpService = null;
	KsUpnpService ksUpnpService = null;
	
	private ServiceConnection serviceConnection = null;
	View.OnClickListener shareToTvListener = null;
	/**
	 * The connection object is created only once and reused, so unbindService gets the same
	 * instance that bindService got. Both calls go through the application context, so unbinding
	 * must use that context as well.
	 */
	void startUpnpService() {
		if (serviceConnection == null) {
			serviceConnection = new DlnaServiceConnection(DlnaControlActivity.this);
		}

		getApplicationContext().startService(new Intent(this, KsUpnpService.class));
		getApplicationContext().bindService(
				new Intent(this, KsUpnpService.class), serviceConnection,
				Context.BIND_AUTO_CREATE
		);
		bound = true;
	}

	/**
	 * Reads "urls", "titles", "referer", "referers" and "assetName" and replaces the playlist.
	 * When "urls" is missing or empty it returns before changing any field, so the previous
	 * playlist stays.
	 */
	protected void parseIntent(Intent intent) {
		if (intent != null) {
			@SuppressWarnings("unchecked")
			ArrayList<String> urls = (ArrayList<String>) intent.getStringArrayListExtra("urls");
			if (urls == null || urls.size() == 0) {
				return;
			}
			String referer = intent.getStringExtra("referer");
			@SuppressWarnings("unchecked")
			ArrayList<String> referers = (ArrayList<String>) intent.getStringArrayListExtra("referers");
			ArrayList<String> titles = new ArrayList<String>();
			assetName = intent.getStringExtra("assetName");
			// With an asset name, several URLs get that name plus a 1-based section number each (3
			// URLs give sections 1, 2, 3), and a single URL gets the bare name.
			if (assetName != null && urls != null) {
				if (urls.size() > 1) {
					for (int i=0; i<urls.size(); ++i) {
						titles.add(assetName + "第" + (i+1) + "节");
					}
				}
				else {
					titles.add(assetName);
				}
			}
			else {
				@SuppressWarnings("unchecked")
				ArrayList<String> videoTitles = (ArrayList<String>) intent.getStringArrayListExtra("titles");
				// The "titles" extra is used only when it has one entry per URL; otherwise the
				// items get plain section numbers 1..n.
				if (videoTitles != null && videoTitles.size() == urls.size()) {
					titles = videoTitles;
				} else if (urls.size() > 0) {
					for (int i=0; i<urls.size(); ++i) {
						titles.add("第"+(i+1)+"节");
					}
				}
			}
			validFlag = intent.getIntExtra("valid", -1);
			shareIndex = intent.getIntExtra("toShareIndex", 0);
			shareSeekToValue = intent.getIntExtra("toShareSeekToValue", 0);
			Log.v(tag, "urls: " + urls);
			Log.v(tag, "referer: " + referer);
			Log.v(tag, "referers: " + referers);
			Log.v(tag, "titles: " + titles);
			Log.v(tag, "valid: " + validFlag);
			intent.getData();
			// The playlist is cleared first, so an intent delivered through onNewIntent replaces
			// the list rather than appending to it.
			playlist.clear();
			if (urls != null && urls.size() > 0) {
				itemNames = new CharSequence[urls.size()];
				for (int i=0; i<urls.size(); i++) {
					String url = urls.get(i);
					// In every branch above, titles ends up with exactly urls.size() entries, so
					// get(i) stays in range.
					String title = titles.get(i);
					String ref;
					// Per-item referers are used only when they line up one-to-one with the URLs.
					// Otherwise every item shares the single "referer" extra, which may be null.
					if (referers != null && referers.size() == urls.size()) {
						ref = referers.get(i);
					}
					else {
						ref = referer;
					}
					MediaInfo2 info = new MediaInfo2(title, url, ref);
					playlist.add(info);
					itemNames[i] = new String(info.uri);
				}
			}
			 
		}
	}
	
	/**
	 * Appends to the service's playlist only when at least one device is listed and the service is
	 * set; otherwise the call does nothing.
	 */
	public void enqueue(LinkedList<MediaInfo2> playlist) {
		Log.v(tag, "dlnaEnqueue");
		if (deviceAdapter.getCount() > 0) {
			if (playlist != null) {
				if (ksUpnpService != null) {
					ksUpnpService.appendPlaylist(playlist);
				}
			}
		} 
	}
	
	/**
	 * Replaces the service's playlist, starting at shareIndex with the given seek value. It then
	 * points the control bar's volume bar at the service's player.
	 */
	public void play(LinkedList<MediaInfo2> playlist, int shareIndex, int shareSeekToValue) {
		Log.v(tag, "dlnaPlay");
		if (deviceAdapter.getCount() > 0) {
			if (playlist != null) {
				if (ksUpnpService != null) {
					ksUpnpService.setPlaylist(playlist, shareIndex, shareSeekToValue);
					mediaController.bindVolumeProgress(ksUpnpService.getPlayer());
				}
			}
		}
	}
	
	/**
	 * Hands the device to the service, refreshes the label, and shows the control bar without a
	 * hide timeout.
	 */
	public void selectDevice(RemoteDevice device) {
		if (ksUpnpService != null) {
			ksUpnpService.setDevice(device);
		}
		updateRendererName();
		if (mediaController != null) {
			mediaController.showPersistent();
		}
	}
	
	/**
	 * The registry listener is detached before unbinding. Both steps are skipped when upnpService
	 * was never set, but bound is cleared either way.
	 */
	void stopUpnpService(){
		if (bound) {
			// disconnect from upnpService
			if(upnpService != null) {
				upnpService.getRegistry().removeListener(registryListener);
				
				getApplicationContext().unbindService(serviceConnection);
			}
			
			bound = false;
		}
	}
	
	/**
	 * Label text is the current device's display string followed by the device count in brackets;
	 * with no listed devices a fixed placeholder is shown instead.
	 */
	public void updateRendererName() {
		TextView rendererName = (TextView) findViewById(IdResources.renderer_name);
		String displayName = "";
		if (ksUpnpService != null && ksUpnpService.getDevice() != null) {
			displayName = ksUpnpService.getDevice().getDisplayString();
		} 
		if (deviceAdapter.getCount() > 0) {
			try {
				// Takes the string's ISO-8859-1 bytes and decodes them as UTF-8. This restores
				// text whose UTF-8 bytes were read as Latin-1; characters outside Latin-1 become
				// '?' before decoding.
				displayName = new String(displayName.getBytes("ISO8859_1"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			rendererName.setText(displayName + "[共" + deviceAdapter.getCount() + "个设备]");
		} else {
			rendererName.setText("暂无");
		}
	}
	
	/**
	 * Drops every known remote device and sends a new search, so the list is rebuilt from fresh
	 * responses.
	 */
	protected void refreshDevices(){
		if(upnpService != null) {
			upnpService.getRegistry().removeAllRemoteDevices();
			upnpService.getControlPoint().search();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature flag is on only when the string resource is exactly "true".
		dlnaEnqueueEnabled = "true".equals(getString(StringResources.dlna_enqueue_enabled));
		setContentView(LayoutResources.dlna_control_activity);
		// The adapter is created before parseIntent and startUpnpService, because
		// updateRendererName and the registry tasks read it.
		deviceAdapter = new ArrayAdapter<DeviceItem>(this, android.R.layout.simple_list_item_1);
		deviceAdapter.setNotifyOnChange(true);
		
		parseIntent(getIntent());
		
		TextView videoTitle = (TextView) findViewById(IdResources.video_title);
		if (videoTitle != null){
			if (playlist != null && playlist.size() > 0) {
				videoTitle.setVisibility(View.VISIBLE);
				// With several entries the title is the asset name, or the first uri when there is
				// none, followed by the entry count. A single entry shows its uri.
				videoTitle.setText(playlist.size() > 1 ? (assetName != null ? assetName : playlist.getFirst().uri) + "[共" + playlist.size() + "节]" : playlist.getFirst().uri);
			} else {
				videoTitle.setVisibility(View.GONE);
			}
		}
		
		shareToTvListener = new ShowDeviceDialogListener(DlnaControlActivity.this);
		
		mediaController = (DlnaMediaController) findViewById(IdResources.video_control_view);
		if (mediaController != null) {
			mediaController.setShareToTvListeners(shareToTvListener);
		}
		
		// Started last, after the views and listeners it may touch are in place.
		startUpnpService();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mediaController.hide();
		stopUpnpService();
	}
	
	@Override 
    protected void onNewIntent(Intent intent){
        Log.v(tag, "handling new intent");
        // setIntent makes later getIntent calls return this intent; parseIntent then rebuilds the
        // playlist and share fields.
        setIntent(intent);
        parseIntent(intent);
    }
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();	
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Refreshes the label each time the activity becomes visible.
		updateRendererName();
	}
	
	/**
	 * Adapter entry for a Device. equals and hashCode delegate to the device, so two items
	 * wrapping equal devices match when the adapter looks one up or removes it.
	 */
	protected class DeviceItem {
		Device device;

		public DeviceItem(Device device) {
			this.device = device;
		}

		public Device getDevice() {
			return device;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			DeviceItem that = (DeviceItem) o;
			return device.equals(that.device);
		}

		@Override
		public int hashCode() {
			return device.hashCode();
		}

		@Override
		public String toString() {
		    // Prefers the friendly name from the device details, falls back to the display string,
		    // and applies the same Latin-1 to UTF-8 re-decoding as the label.
		    String name =
		                (device.getDetails() != null && device.getDetails().getFriendlyName() != null)
		                        ? device.getDetails().getFriendlyName()
		                        : device.getDisplayString();
		    try {
				name = new String(name.getBytes("ISO8859_1"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		    // Display a little star while the device is being loaded
		    return device.isFullyHydrated() ? name : name + " *";
		}
	}
	
	/**
	 * Discovery-started, added and local-added events add the device; discovery-failed, removed
	 * and local-removed events remove it. Callbacks may arrive off the UI thread, so each change
	 * is posted with runOnUiThread.
	 */
	protected class UpnpRegistryListener extends DefaultRegistryListener {
		final DlnaControlActivity activity = DlnaControlActivity.this;
        @Override
        public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
            addDevice(device);
        }

        @Override
        public void remoteDeviceDiscoveryFailed(Registry registry, final RemoteDevice device, final Exception ex) {
            removeDevice(device);
        }

        @Override
        public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        	addDevice(device);
        }

        @Override
        public void remoteDeviceRemoved(Registry registry, final RemoteDevice device) {
        	removeDevice(device);
        }

        @Override
        public void localDeviceAdded(Registry registry, LocalDevice device) {
        	addDevice(device);
        }

        @Override
        public void localDeviceRemoved(Registry registry, final LocalDevice device) {
        	removeDevice(device);
        }
        
        public void addDevice(Device device) {
        	runOnUiThread(new AddDeviceTask(this, device));
        }
        
        /**
         * True only for a non-null device that has an AVTransport version 1 service declaring at
         * least one action.
         */
        boolean hasAvTransport(RemoteDevice device) {
            return
                    device != null
                            &&
                    device.findService(new UDAServiceType("AVTransport", 1)) != null
                            &&
                    device.findService(new UDAServiceType("AVTransport", 1)).hasActions();
        }
        
        public void removeDevice(final Device device) {
        	runOnUiThread(new RemoveDeviceTask(this, device));
        }
    }
}
