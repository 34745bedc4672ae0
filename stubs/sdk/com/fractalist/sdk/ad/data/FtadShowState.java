/*
 * Stand-in for the Fractalist ad SDK's show errors.
 */
package com.fractalist.sdk.ad.data;

public enum FtadShowState {
	NO_AD
}
