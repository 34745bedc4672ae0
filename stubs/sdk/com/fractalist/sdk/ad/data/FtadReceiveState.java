/*
 * Stand-in for the Fractalist ad SDK's receive errors.
 */
package com.fractalist.sdk.ad.data;

public enum FtadReceiveState {
	NO_AD
}
