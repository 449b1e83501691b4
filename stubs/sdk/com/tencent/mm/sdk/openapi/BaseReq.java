// Plain stand-in for the WeChat open SDK's request base (com.tencent.mm.sdk.openapi, outside code
// that can't be had).
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
