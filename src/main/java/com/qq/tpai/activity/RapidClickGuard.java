/*
 * Drops clicks that arrive within 800 ms of the previous one, using a single static timestamp
 * shared by every caller in the process.
 */
package com.qq.tpai.activity;

/**
 * 用于防护意外连续点击事件的类。<br/>
 * 当让程序意想不到的连续点击事件出现时，将会抛弃这些点击操作。
 * 
 */
class RapidClickGuard {
	private static long lastClickTime = 0;

	/**
	 * 判断当前点击事件是否为意外的连续点击事件。<br/>
	 * 当判断完毕后将会把当前时间设定为最后一次执行事件的时间
	 * 
	 * @return - 如果是意外连续事件，则返回 <code>true</code>;否则返回 <code>false</code>
	 */
	public static boolean isRapidClick() {
		long currentTime = System.currentTimeMillis();
		long duration = currentTime - lastClickTime;
		// The time is stored before the check, so clicks every 500 ms keep returning true, each
		// measured from the one just before.
		lastClickTime = currentTime;
		// 小于800毫秒，视为抖动事件，不执行操作
		if (0 < duration && duration < 800) {
			return true;
		} else {
			return false;
		}
	}
}
