// Plain stand-in for the WeChat open SDK's shared message (com.tencent.mm.sdk.openapi, outside
// code that can't be had).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** What a message carries; WXWebpageObject is one. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}
}
