/*
 * Orders device list items alphabetically by their toString text; compare casts both arguments, so
 * any other type throws ClassCastException.
 */
package com.allavel.dlna;

import java.util.Comparator;

final class DeviceNameComparator implements Comparator {
	public int compareItems(DlnaControlActivity.DeviceItem a, DlnaControlActivity.DeviceItem b) {
		return a.toString().compareTo(b.toString());
	}
	
	public int compare(Object a, Object b) {
		return compareItems((DlnaControlActivity.DeviceItem)a, (DlnaControlActivity.DeviceItem)b);
	}
}
