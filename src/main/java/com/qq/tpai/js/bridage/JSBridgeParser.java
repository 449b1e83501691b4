/*
 * Turns a web page's console message into a native call: the message is a JSON array holding the
 * function name, its arguments and a callback name, and the matching handler runs with the given
 * Activity.
 */
package com.qq.tpai.js.bridage;

import android.app.Activity;
import android.webkit.WebView;

import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class JSBridgeParser {
	public static void parseConsoleMessage(String message, Activity self,
			WebView webView) {
		try {
			JSONArray console = new JSONArray(message);
			LogUtil.debug("JSBridgeParser", console.toString());
			String function = console.getJSONObject(0).getString("function");
			JSONArray args = console.getJSONArray(1);
			String[] argv;
			// At least four slots, so shareTo can read argv[0..3] when fewer arguments arrive,
			// with missing ones left null; argument i sits under key "arg" plus i, e.g. {"arg1":
			// ...}.
			argv = new String[Math.max(args.length(), 4)];
			for (int i = 0; i < args.length(); ++i) {
				if (StringUtils.isNullOrEmpty(args.getJSONObject(i).getString(
						"arg" + i))) {
					argv[i] = null;
				} else {
					argv[i] = args.getJSONObject(i).getString("arg" + i);
				}
			}

			String callback = console.getJSONObject(2).getString("callback");
			if ("shareTo".equals(function)) {
				new Share(self).shareTo(argv[0], argv[1], argv[2], argv[3]);
				// Only shareTo answers the page, by loading a javascript: URL that calls the
				// callback with 'true'.
				webView.loadUrl("javascript:" + callback + "('true')");
			}else if("redirect".equals(function)){
				new Redirect(self).redirect(argv[0]);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
