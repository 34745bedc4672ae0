/*
 * Stand-in for the WeChat SDK's API: registration, install and version checks, sending a request.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
