// Plain stand-in for the WeChat open SDK's API interface (com.tencent.mm.sdk.openapi, outside
// code that can't be had). WXAPIFactory gives the one implementation.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
