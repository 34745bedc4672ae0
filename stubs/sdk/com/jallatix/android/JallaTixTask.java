/*
 * Stand-in for the ad SDK's scheduled task. Times are in seconds: the task first runs delayTime
 * after it is registered and, when isRate is set, again every periodTime.
 */
package com.jallatix.android;

public abstract class JallaTixTask implements Runnable {
	public int delayTime = 0;
	public boolean isRate = false;
	public int periodTime = 0;
}
