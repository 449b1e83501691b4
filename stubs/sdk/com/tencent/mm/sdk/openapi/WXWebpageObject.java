// Plain stand-in for the WeChat open SDK's web page object (com.tencent.mm.sdk.openapi, outside
// code that can't be had).
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	public WXWebpageObject() {
	}
}
