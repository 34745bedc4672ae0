/*
 * Stand-in for the Allyes ad SDK's request status.
 */
package com.allyes.a3.sdk.base;

public enum StatusCode {
	SUCCESS, NO_AD
}
