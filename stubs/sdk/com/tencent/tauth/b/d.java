/*
 * Stand-in for the QQ Connect SDK's answer listener (obfuscated interface): a(Object) with the
 * answer, a(int, String) with an error code and message.
 */
package com.tencent.tauth.b;

public interface d {

	void a(Object result);

	void a(int code, String message);
}
