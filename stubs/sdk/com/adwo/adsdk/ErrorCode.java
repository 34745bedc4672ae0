/*
 * Stand-in for the Adwo ad SDK's error code.
 */
package com.adwo.adsdk;

public class ErrorCode {
	/** No ad to serve. */
	public static final ErrorCode NO_AD = new ErrorCode(30);

	private final int code;

	public ErrorCode(int code) {
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}
}
