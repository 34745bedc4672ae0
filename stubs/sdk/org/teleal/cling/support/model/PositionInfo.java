/*
 * Stand-in for the UPnP stack's AVTransport GetPositionInfo result, read from the action's output
 * values (times as H:MM:SS).
 */
package org.teleal.cling.support.model;

import java.util.Map;

public class PositionInfo {

	private final String trackDuration;
	private final String relTime;
	private final String absTime;
	private final int relCount;
	private final int absCount;

	public PositionInfo(Map<String, Object> args) {
		trackDuration = String.valueOf(args.get("TrackDuration"));
		relTime = String.valueOf(args.get("RelTime"));
		absTime = String.valueOf(args.get("AbsTime"));
		relCount = Integer.parseInt(String.valueOf(args.get("RelCount")));
		absCount = Integer.parseInt(String.valueOf(args.get("AbsCount")));
	}

	public String getTrackDuration() {
		return trackDuration;
	}

	public String getRelTime() {
		return relTime;
	}

	public String getAbsTime() {
		return absTime;
	}

	public int getRelCount() {
		return relCount;
	}

	public int getAbsCount() {
		return absCount;
	}

	public long getTrackDurationSeconds() {
		return seconds(trackDuration);
	}

	public long getTrackElapsedSeconds() {
		return seconds(relTime);
	}

	/** Elapsed time as a whole percentage of the track; 0 while the length is unknown. */
	public int getElapsedPercent() {
		long duration = getTrackDurationSeconds();
		return duration == 0 ? 0 : (int) (getTrackElapsedSeconds() * 100 / duration);
	}

	private static long seconds(String time) {
		String[] parts = time.split(":");
		if (parts.length != 3) {
			return 0;
		}
		return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
	}
}
