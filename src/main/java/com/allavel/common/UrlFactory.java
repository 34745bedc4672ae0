/*
 * Builds an image URL by replacing every literal assettype and assetkey in the configured pattern
 * with the given values.
 */
package com.allavel.common;

import android.content.Context;

public class UrlFactory {
	
	public static String buildUrl(String assetType, String assetId, Context context) {
		String thumbUrl = AppConfig.bigImageUrlPattern;
		
		// A null value throws NullPointerException from String.replace.
		thumbUrl = thumbUrl.replace("assettype", assetType);
		thumbUrl = thumbUrl.replace("assetkey", assetId);
		
		return thumbUrl;
	}

}
