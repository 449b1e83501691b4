/*
 * Exposes network-type checks to page script, each delegating to NetworkUtils, plus a static
 * numeric code for the same conditions and a query of the app's no-image setting.
 */
package com.qq.tpai.js.bridage;

import android.webkit.JavascriptInterface;

import com.qq.tpai.AppConfig;
import com.qq.tpai.util.NetworkUtils;

public class APN {
	@JavascriptInterface
	public boolean isWifi() {
		return NetworkUtils.isWifi();
	}

	@JavascriptInterface
	public boolean isWap() {
		return NetworkUtils.isProxySet();
	}

	@JavascriptInterface
	public boolean is2G() {
		boolean isOk = NetworkUtils.isChinaMobileNetwork();
		return isOk;
	}

	@JavascriptInterface
	public boolean is3G() {
		boolean isOk = NetworkUtils.isTelecomNetwork();
		return isOk;
	}
    /**
     * Checks run in fixed order and the first true one wins, so a China Mobile network returns 2
     * even when a proxy or Wi-Fi also holds.
     */
    public static int ApnType(){
    	if(NetworkUtils.isChinaMobileNetwork()){
    		return 2;//2G
    	}else if(NetworkUtils.isTelecomNetwork()){
    		return 3;//3G
    	}else if(NetworkUtils.isProxySet()){
    		return 4;//wap
    	}else if(NetworkUtils.isWifi()){
    		return 1;//wifi
    	}else{
    		return 0;//未知网络
    	}
    }
    
    @JavascriptInterface
    public boolean isNoImageMode(){
    	boolean isOK = AppConfig.isNoImageMode();
    	return isOK;
    }
}
