/*
 * Stand-in for the ad aggregation SDK's config extras (the "extra" block of its config).
 */
package com.jallatix.android.agg.bean;

public class AdSageAggExtra {
	public int update_date;
	public int cycleTime;
	public int locationOn;
	public boolean btnBannerClose;
	public int setfsTimeUp;
	public boolean isRotateFullAd;
	public int fullAdRotateTime;
	public int countryOn;
	public int trackOn = 1;
	public int clickOn;
	public int transition;
	public int bgRed;
	public int bgGreen;
	public int bgBlue;
	public int bgAlpha;
	public int fgRed;
	public int fgGreen;
	public int fgBlue;
	public int fgAlpha;
}
