/*
 * Orders history items newest first by timestamp for HistoryService's sort.
 */
package com.allavel.user.history;

import java.util.Comparator;

class TimestampComparator implements Comparator {
	final HistoryService history;

	TimestampComparator(HistoryService service) {
		this.history = service;
	}

	@Override
	public int compare(Object o1, Object o2) {
		HistoryItem i1 = (HistoryItem) o1;
		HistoryItem i2 = (HistoryItem) o2;
		// Returns 1 when i1 is older, which puts later timestamps ahead.
		return i1.getTimestamp() < i2.getTimestamp() ? 1 : -1;
	}
}
