package com.allavel.common;

/**
 * Where the entrance value sent as the "s" parameter of the play, parser and list requests is
 * stored: the preferences file KEY, entry DEFAULT_VALUE.
 */
public class EntrancePref {

	/** Name of the preferences file. */
	public static final String KEY = "ENTRANCE_PREFERENCE";

	/** Name of the entry in that file. */
	public static final String DEFAULT_VALUE = "entrance";
}
