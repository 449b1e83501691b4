// Plain stand-in for the WeChat open SDK's "send a message" request and response
// (com.tencent.mm.sdk.openapi, outside code that can't be had).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static final int TYPE = 2;

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public int scene = WXSceneSession;
		public WXMediaMessage message;

		@Override
		public int getType() {
			return TYPE;
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return TYPE;
		}
	}
}
