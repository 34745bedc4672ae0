/*
 * The one media renderer on the stand-in UPnP network (the UPnP stack and the TV are not rebuilt).
 * It offers AVTransport:1 and RenderingControl:1 and records the URI, play state, position and
 * volume it is given. Every medium counts as ten minutes long; while playing, the position runs
 * with the clock and stops at the end of the track, where the state stays PLAYING until the next
 * command.
 */
package org.teleal.cling;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.RemoteService;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.support.model.TransportState;


/**
 * Plays the device behind every action call: invoke reads each action's inputs and writes its
 * answers as outputs, ignoring InstanceID in all actions and Speed in Play, where a UPnP renderer
 * checks both.
 */
public class StandInRenderer {

	static final long TRACK_DURATION_MS = 10 * 60 * 1000L;

	private static final StandInRenderer instance = new StandInRenderer();

	public static StandInRenderer get() {
		return instance;
	}

	private final RemoteDevice device;
	private String uri;
	private String metadata;
	private TransportState state = TransportState.NO_MEDIA_PRESENT;
	private long position;
	private long playingSince;
	private int volume = 50;

	private StandInRenderer() {
		RemoteService avTransport = new RemoteService(new UDAServiceType("AVTransport", 1), new String[] {
				"SetAVTransportURI", "Play", "Pause", "Stop", "Seek", "GetPositionInfo", "GetTransportInfo" }, this);
		RemoteService renderingControl = new RemoteService(new UDAServiceType("RenderingControl", 1),
				new String[] { "SetVolume", "GetVolume" }, this);
		device = new RemoteDevice(new DeviceDetails("TV Renderer"), new RemoteService[] { avTransport, renderingControl });
	}

	public RemoteDevice getDevice() {
		return device;
	}

	public synchronized String getUri() {
		return uri;
	}

	public synchronized TransportState getState() {
		return state;
	}

	public synchronized long getPositionMs() {
		if (state == TransportState.PLAYING) {
			return Math.min(position + System.currentTimeMillis() - playingSince, TRACK_DURATION_MS);
		}
		return position;
	}

	public synchronized int getVolume() {
		return volume;
	}

	public synchronized void invoke(ActionInvocation invocation) throws ActionException {
		String action = invocation.getAction().getName();
		if ("SetAVTransportURI".equals(action)) {
			uri = String.valueOf(invocation.getInput("CurrentURI"));
			metadata = (String) invocation.getInput("CurrentURIMetaData");
			state = TransportState.STOPPED;
			position = 0;
		} else if ("Play".equals(action)) {
			if (uri == null) {
				throw new ActionException("Transition not available");
			}
			if (state != TransportState.PLAYING) {
				playingSince = System.currentTimeMillis();
				state = TransportState.PLAYING;
			}
		} else if ("Pause".equals(action)) {
			// Pause in any other state is silently ignored; a UPnP AVTransport renderer refuses it
			// with error 701, transition not available.
			if (state == TransportState.PLAYING) {
				position = getPositionMs();
				state = TransportState.PAUSED_PLAYBACK;
			}
		} else if ("Stop".equals(action)) {
			if (uri != null) {
				state = TransportState.STOPPED;
			}
			position = 0;
		} else if ("Seek".equals(action)) {
			// Target is always read as H:MM:SS, whatever Unit says, and the play state stays as it
			// was; a UPnP renderer reads the target by its Unit.
			long target = Math.min(millis(String.valueOf(invocation.getInput("Target"))), TRACK_DURATION_MS);
			position = target;
			playingSince = System.currentTimeMillis();
		} else if ("GetPositionInfo".equals(action)) {
			String now = time(getPositionMs());
			invocation.setOutput("Track", uri == null ? "0" : "1");
			invocation.setOutput("TrackDuration", uri == null ? "0:00:00" : time(TRACK_DURATION_MS));
			invocation.setOutput("TrackMetaData", metadata);
			invocation.setOutput("TrackURI", uri);
			invocation.setOutput("RelTime", now);
			invocation.setOutput("AbsTime", now);
			invocation.setOutput("RelCount", "2147483647");
			invocation.setOutput("AbsCount", "2147483647");
		} else if ("GetTransportInfo".equals(action)) {
			invocation.setOutput("CurrentTransportState", state.getValue());
			invocation.setOutput("CurrentTransportStatus", "OK");
			invocation.setOutput("CurrentSpeed", "1");
		} else if ("SetVolume".equals(action)) {
			volume = Integer.parseInt(String.valueOf(invocation.getInput("DesiredVolume")));
		} else if ("GetVolume".equals(action)) {
			invocation.setOutput("CurrentVolume", Integer.toString(volume));
		} else {
			throw new ActionException("Invalid action " + action);
		}
	}

	private static String time(long ms) {
		long s = ms / 1000;
		return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	private static long millis(String time) throws ActionException {
		String[] parts = time.split(":");
		if (parts.length != 3) {
			throw new ActionException("Illegal seek target " + time);
		}
		return (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2])) * 1000;
	}
}
