/*
 * Stand-in for the ad aggregation SDK's file helpers. The local config of a publish id is kept as
 * adSageAgg_<id>.config in the app's data folder. Text that cannot be read gives null.
 */
package com.jallatix.android.agg.utils;

import android.content.Context;

import com.jallatix.android.JallaTixAppInfo;
import com.jallatix.android.JallaTixFileUtility;

import java.io.File;
import java.io.IOException;

public class AdSageAggIOUtils {
	public static String readStringFromAssets(Context context, String name) {
		try {
			return JallaTixFileUtility.readString(context.getAssets().open(name));
		} catch (IOException e) {
			return null;
		}
	}

	public static String readStringFromFile(File file) {
		return JallaTixFileUtility.readStringFromFile(file);
	}

	public static void overwriteStringToFile(File file, String text) {
		JallaTixFileUtility.writeStringToFile(file, text);
	}

	public static String buildLocalConfigFilePath() {
		return JallaTixAppInfo.packageDataDir + "/adSageAgg_" + AdSageAggConstants.Publish_Id + ".config";
	}
}
