// Plain stand-in for the WeChat open SDK's callback interface (com.tencent.mm.sdk.openapi,
// outside code that can't be had).
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
