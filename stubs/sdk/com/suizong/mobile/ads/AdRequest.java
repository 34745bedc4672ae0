/*
 * Stand-in for the Suizong ad SDK's request.
 */
package com.suizong.mobile.ads;

import java.util.Map;

public class AdRequest {
	public void setTesting(boolean testing) {
	}

	public void setExtras(Map<String, String> extras) {
	}
}
