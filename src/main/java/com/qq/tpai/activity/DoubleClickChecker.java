/*
 * True when this call comes within 800 ms of the previous one; every call resets the shared time.
 */
package com.qq.tpai.activity;

class DoubleClickChecker{

	private static long lastClickTime = 0;
	
	public static boolean isDoubleClick(){
		long now = System.currentTimeMillis();
		long diff = now-lastClickTime;
		
		lastClickTime = now;
		
		return 0<diff && diff<800;
	}
	
}
