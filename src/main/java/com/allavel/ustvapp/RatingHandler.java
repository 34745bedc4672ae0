/*
 * Main-thread handler that shows an asset's rating. what 2 shows "already voted" and what 3 shows
 * "no votes". Any other value carries a map of goodrate, badvoter and goodvoter strings, which are
 * turned into a percentage, a voter count and a progress bar. The messages come from
 * RatingLoadThread (0 or 3) and VoteSubmitThread (0, 1 or 3).
 */
package com.allavel.ustvapp;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

class RatingHandler extends Handler {
	final AssetActivity activity;
	
	RatingHandler(AssetActivity _act)
	{
		activity = _act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		ProgressBar pgb = (ProgressBar)activity.findViewById(R.id.pgbrating);
		TextView ratingNum = (TextView)activity.findViewById(R.id.txtratingNum);
		
		String shareType = AppConfig.VOTE_PREFS_NAME;
		SharedPreferences shareData = activity.getSharedPreferences(
				shareType, 0);
		
		switch (msg.what) {
			case 2:
				ratingNum.setText(activity.getString(R.string.alreadyvote));
				break;
			case 3:
				if (ratingNum != null)
					ratingNum.setText(R.string.novote);
				break;
			default:
				Map<String, Object> ratingMap = (Map<String, Object>) msg.obj;
				if (ratingMap != null) {
					// goodrate is a fraction, truncated to a percent: "0.756" gives 75. Values
					// that do not parse throw on the main thread.
					int progress = (int) (Double.parseDouble(ratingMap.get("goodrate").toString())*100); //好评率
					int badvoter = Integer.parseInt(ratingMap.get("badvoter").toString().trim());
					int goodvoter = Integer.parseInt(ratingMap.get("goodvoter").toString().trim());
					// With zero votes the no-vote text is shown; otherwise the text reads like
					// "75%/12人投票" and the bar fills to the percent.
					if(badvoter==0 && goodvoter==0){
						ratingNum.setText(R.string.novote);
					}else{
						ratingNum.setText(progress+"%"+"/"+(badvoter+goodvoter)+"人投票");
						pgb.setProgress(progress);
						pgb.setSecondaryProgress(100);
					}
					SharedPreferences.Editor editor = shareData.edit();
					// Only what 1 records this asset key in the preferences file named by
					// AppConfig.VOTE_PREFS_NAME.
					if (msg.what==1){
						editor.putString(""+activity.getAsset().getAssetId(), "vote");    
                        editor.commit();           
					}
				}
				break;
		}
		super.handleMessage(msg);
	}
}
