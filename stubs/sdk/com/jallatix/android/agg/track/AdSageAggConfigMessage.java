/*
 * Stand-in for the ad aggregation SDK's config request (sent to the ad server).
 */
package com.jallatix.android.agg.track;

import com.jallatix.android.JallaTixMessage;

public class AdSageAggConfigMessage extends JallaTixMessage {
}
