/*
 * Stand-in for the Tencent Weibo OAuth2 SDK's API client (obfuscated class); the app only makes one.
 */
package com.tencent.weibo.g;

public class b_2 {
}
