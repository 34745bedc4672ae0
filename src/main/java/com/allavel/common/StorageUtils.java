package com.allavel.common;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Static helpers for the space of the file system holding a directory. A null or missing
 * directory has 0 bytes, shown as "0B"; the format methods measure the download folder in place
 * of a null one (no folder chosen).
 */
public class StorageUtils {

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	public static long getAvailableBytes(String path) {
		return path == null ? 0 : new File(path).getUsableSpace();
	}

	private static long getTotalBytes(String path) {
		return path == null ? 0 : new File(path).getTotalSpace();
	}

	/**
	 * Size with up to two decimals, e.g. 1536 gives "1.5KB".
	 */
	public static String formatSize(long size) {
		return format(size, "#.##");
	}

	/**
	 * Size rounded to a whole number of its unit, e.g. 1536 gives "2KB".
	 */
	public static String formatSizeRounded(long size) {
		return format(size, "#");
	}

	private static String format(long size, String pattern) {
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat(pattern).format(value) + UNITS[unit];
	}

	public static String formatTotalSize(String dir) {
		return formatSize(getTotalBytes(chosenOrDownloadDir(dir)));
	}

	public static String formatUsedSize(String dir) {
		dir = chosenOrDownloadDir(dir);
		return formatSize(getTotalBytes(dir) - getAvailableBytes(dir));
	}

	public static String formatAvailableSize(String dir) {
		return formatSize(getAvailableBytes(chosenOrDownloadDir(dir)));
	}

	/** The chosen folder, or where none is chosen the folder the downloads use. */
	private static String chosenOrDownloadDir(String dir) {
		return dir != null ? dir : PreferenceUtil.getDownloadRootDir();
	}

}
