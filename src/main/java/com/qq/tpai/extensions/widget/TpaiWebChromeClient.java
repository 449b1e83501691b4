/*
 * Routes each console message from page JavaScript to JSBridgeParser together with the activity
 * and web view, and writes app details into window.tpai once loading passes 25 percent. The
 * activity is held by a weak reference, so the client does not keep it alive, and get() may hand
 * the parser null after it has been collected.
 */
package com.qq.tpai.extensions.widget;

import android.app.Activity;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.js.bridage.APN;
import com.qq.tpai.js.bridage.AppInfo;
import com.qq.tpai.js.bridage.JSBridgeParser;

import java.lang.ref.WeakReference;

/**
 * tpai应用所使用的webChromeClient<br>
 * 主要是支持javascript和java双向通信
 * 
 */
public class TpaiWebChromeClient extends WebChromeClient {

	private WeakReference<Activity> mActivity;
	private WebView webView;

	public TpaiWebChromeClient(Activity context, WebView webView) {
		super();
		this.mActivity = new WeakReference<Activity>(context);
		this.webView = webView;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		String message = consoleMessage.message();

		JSBridgeParser.parseConsoleMessage(message, mActivity.get(), webView);
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		// Every progress update above 25 runs this block again, and each run first resets
		// window.tpai to an empty object before setting its fields.
		if (newProgress > 25) {
			/**
			 * 将tpai app的必要信息在这里注入js
			 */
			view.loadUrl("javascript:window.tpai = {};");
			// Each value is appended without quotes, so the page evaluates it as a JavaScript
			// expression.
			view.loadUrl("javascript:window.tpai.app_version =" + AppInfo.appVersion());
			view.loadUrl("javascript:window.tpai.app_type =" + AppInfo.isApp());
			view.loadUrl("javascript:window.tpai.app_apn =" + APN.ApnType());
			view.loadUrl("javascript:window.tpai.app_isNoImageMode =" + AppConfig.isNoImageMode());

		}
	}

}
