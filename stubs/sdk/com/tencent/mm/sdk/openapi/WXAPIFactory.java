/*
 * Stand-in for the WeChat SDK's API factory. The messenger is not rebuilt: the API it makes reports
 * the app as installed and accepts every request it is sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean isWXAppSupportAPI() {
				return true;
			}

			public int getWXAppSupportAPI() {
				return 553779201;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				return req != null && req.message != null;
			}
		};
	}
}
