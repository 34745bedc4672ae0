/*
 * Stand-in for the ad SDK's network message. The result holds "StatusCode" (int) and, when the
 * server sent one, "ResponseBody" (bytes).
 */
package com.jallatix.android;

import android.os.Bundle;

import java.util.UUID;

public class JallaTixMessage {
	public final UUID messageUUID = UUID.randomUUID();
	public Bundle params = new Bundle();
	public Bundle result = new Bundle();
	public IJallaTixMessageCallback callback;
}
