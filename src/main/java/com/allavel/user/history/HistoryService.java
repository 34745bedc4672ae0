/*
 * Keeps watch history in one private SharedPreferences file, with one JSON string per asset-id
 * key, capped at maxSize entries. Both add and getHistory decode every stored value with
 * HistoryItem.fromJson and sort the results newest first. add evicts the oldest entry when the
 * history is full, and getHistory can filter by an asset-type prefix. One shared instance is used.
 */
package com.allavel.user.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.allavel.common.StringUtils3;
import com.allavel.common.VideoAsset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HistoryService {
	private static String logTag = "UserHistoryService";
	public static String preferencesName = "com.allavel.user.history";
	private static HistoryService instance = new HistoryService();
	/**
	 * Eviction happens only when the stored count equals this value exactly.
	 */
	public int maxSize = 100;

	private HistoryService() {
	}

	public static HistoryService getInstance() {
		return instance;
	}

	private ArrayList<HistoryItem> sortByTimestamp(ArrayList<HistoryItem> uas) {
		if (uas != null && uas.size() != 0) {
			Collections.sort(uas, new TimestampComparator(this));
		}
		return uas;
	}

	public List<HistoryItem> getHistory(Context context,String type) {
		SharedPreferences share = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		share.edit();
		Collection<?> data = share.getAll().values();
		ArrayList<HistoryItem> list = new ArrayList<HistoryItem>();

		Iterator<?> iter = data.iterator();
		while (iter.hasNext()) {
			String v = (String) iter.next();
			// Entries that fail to parse come back null and are left out.
			HistoryItem item = HistoryItem.fromJson(v);
			if (item != null) {
				// A null or empty type keeps every item; otherwise the trimmed asset type must
				// start with type, so "mov" matches "movie".
				if(type == null || type.equals(""))
				{
					list.add(item);
				}
				else
				{
					if(StringUtils3.orDefault(item.getAssetType(),"").trim().startsWith(type))
					{
						list.add(item);
					}
				}
			}
		}

		list = sortByTimestamp(list);
		return list;
	}

	public void clear(Context context) {
		SharedPreferences share = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.clear();
		editor.commit();
	}

	public void add(VideoAsset video, Context context,long index,String showtime) {
		HistoryItem item = new HistoryItem(video,index, showtime);
		
		SharedPreferences share = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		Collection<?> data = share.getAll().values();
		ArrayList<HistoryItem> list = new ArrayList<HistoryItem>();

		Iterator<?> iter = data.iterator();
		while (iter.hasNext()) {
			String v = (String) iter.next();
			HistoryItem item2 = HistoryItem.fromJson(v);
			if (item2 != null) {
				list.add(item2);
			}
		}
		list = sortByTimestamp(list);
		// drop the oldest entry once the history is full
		if (list.size() == maxSize) {
			// The list is sorted newest first, so the last element is the oldest; with 100 stored,
			// that entry is removed before the new one is put, leaving 100.
			HistoryItem last = (HistoryItem) list.get(list.size() - 1);
			if (last != null) {
				editor.remove(last.getAssetId() + "");
				editor.commit();
			}
		}

		// The asset id is the key, so re-adding an asset already in history replaces its entry
		// with a fresh timestamp rather than adding a duplicate.
		editor.putString(item.getAssetId() + "", HistoryItem.toJson(item));
		editor.commit();
	}

	/**
	 * Calls add and prints any exception instead of passing it to the caller.
	 */
	public void addSafely(VideoAsset video, String subtype, String origin,
			String extraInfo, Context context,long index,String showtime) {
		try {
			add(video, context,index,showtime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
