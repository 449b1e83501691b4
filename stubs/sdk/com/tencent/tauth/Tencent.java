// Plain stand-in for the QQ open SDK's entry point (com.tencent.tauth, outside code that can't be
// had). shareToQQ accepts any request and answers listener.onComplete with a JSONObject
// {"ret":0} posted on the main looper, as the QQ app would after a share.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject response = new JSONObject();
				try {
					response.put("ret", 0);
				} catch (JSONException e) {
					// cannot happen for a plain int
				}
				listener.onComplete(response);
			}
		});
	}
}
