/*
 * Stand-in for the Domob ad SDK's manager: only its error codes are used.
 */
package cn.domob.android.ads;

public class DomobAdManager {
	public enum ErrorCode {
		NO_FILL
	}
}
