/*
 * Reports to page script that the page runs inside the app, and gives the app version from
 * TpaiApplication.
 */
package com.qq.tpai.js.bridage;

import android.webkit.JavascriptInterface;

import com.qq.tpai.TpaiApplication;

public class AppInfo {
	@JavascriptInterface
	public static int isApp() {
		return 1;
	}
	
	public static int appVersion(){
		int Version = TpaiApplication.getAppVersion();
		return Version;
	}
}
