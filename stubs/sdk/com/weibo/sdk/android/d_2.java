/*
 * Stand-in for the Sina Weibo Android SDK's sign-in listener (obfuscated interface): a(Bundle) on
 * completion, a() on cancel, a(g) on an error answer, a(h) on an exception.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface d_2 {

	void a(Bundle values);

	void a(g e);

	void a();

	void a(h e);
}
