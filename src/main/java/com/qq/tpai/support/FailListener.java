/*
 * Callback invoked when an image upload gives up or is rejected.
 */
package com.qq.tpai.support;

public interface FailListener {

	public void onFail();
}
