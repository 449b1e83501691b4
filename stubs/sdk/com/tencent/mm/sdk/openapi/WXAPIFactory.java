// Plain stand-in for the WeChat open SDK's factory (com.tencent.mm.sdk.openapi, outside code that
// can't be had). The API it gives says WeChat is installed and new enough for timeline sharing
// (SUPPORT_API 0x21020001), accepts every request and answers as WeChat would: sendReq starts
// <context package>.wxapi.WXEntryActivity (FLAG_ACTIVITY_NEW_TASK) with the extras EXTRA_RESP_TYPE,
// EXTRA_ERR_CODE (ERR_OK) and EXTRA_TRANSACTION (the request's); handleIntent turns such an
// Intent into a SendMessageToWX.Resp for handler.onResp and returns false for any other Intent.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	public static final int SUPPORT_API = 0x21020001;
	public static final String EXTRA_RESP_TYPE = "wxapi_standin_resp_type";
	public static final String EXTRA_ERR_CODE = "wxapi_standin_err_code";
	public static final String EXTRA_TRANSACTION = "wxapi_standin_transaction";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context, appId);
	}

	private static class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return SUPPORT_API;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req == null || context == null) {
				return false;
			}
			String pkg = context.getPackageName();
			Intent answer = new Intent();
			answer.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			answer.putExtra(EXTRA_RESP_TYPE, req.getType());
			answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			answer.putExtra(EXTRA_TRANSACTION, req.transaction);
			context.startActivity(answer);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_RESP_TYPE)) {
				return false;
			}
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
